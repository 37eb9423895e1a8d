package com.brirarel.db.models;

/**
 * An app shown in "Más apps": name, icon and the package opened in the store.
 */
public class Aplicacion {

    private final String name;
    private final int imageName;
    private final String storeId;

    public Aplicacion(String name, int imageName, String storeId) {
        this.name = name;
        this.imageName = imageName;
        this.storeId = storeId;
    }

    public String getName() {
        return name;
    }

    public int getImageName() {
        return imageName;
    }

    public String getStoreId() {
        return storeId;
    }
}
