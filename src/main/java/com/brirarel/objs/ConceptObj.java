/*
 * Serializable concept with public fields and a growing list of the sector ids it belongs to.
 */
package com.brirarel.objs;

import java.io.Serializable;
import java.util.ArrayList;

public class ConceptObj implements Serializable {

    public int concepto_id;
    public String concepto_titulo = "";
    public String concepto_beneficio_importe = "";
    public String concepto_principal_beneficio = "";
    public int sector_producto_sector_id;
    public ArrayList<Integer> sectoresIDs = new ArrayList<>();

    public void addSector(int sectorID) {
        sectoresIDs.add(sectorID);
    }

    /**
     * Stores the id and also appends it to sectoresIDs. Calling it twice with the same id adds
     * that id twice, and the list keeps every id ever set, not only the latest.
     */
    public void setSector_producto_sector_id(int sector_producto_sector_id) {
        this.sector_producto_sector_id = sector_producto_sector_id;
        sectoresIDs.add(sector_producto_sector_id);
    }
}
