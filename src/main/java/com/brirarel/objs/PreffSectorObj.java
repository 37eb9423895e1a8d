/*
 * Serializable entry with a selection flag whose fields are public yet also have accessors.
 */
package com.brirarel.objs;

import java.io.Serializable;

public class PreffSectorObj implements Serializable{

    public String name;
    public String idComp;
    public boolean isSelected;

    /**
     * Parameters come as id then name, the reverse of the field order above. So new
     * PreffSectorObj("3", "X", true) sets idComp to "3" and name to "X".
     */
    public PreffSectorObj(String idComp, String name, boolean isSelected) {
        this.name = name;
        this.idComp = idComp;
        this.isSelected = isSelected;
    }

    public String getIdComp() {
        return idComp;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIdComp(String idComp) {
        this.idComp = idComp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
