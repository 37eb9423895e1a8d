/*
 * Groups concepts under one concept type and records which of three sector flags appear among
 * them. addContentConceptos replaces the concept list with a merged copy of its input. Rows that
 * share a concepto_id collapse into the first one seen, whose sectoresIDs then gains each later
 * row's sector id.
 */
package com.brirarel.objs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class ConceptTypeObj implements Serializable {

    public int tipo_concepto_id;
    public String tipo_concepto_nombre = "";
    public int sector_producto_id;
    public int sector_producto_sector_id;
    public ArrayList<ConceptObj> concepts = new ArrayList<>();
    public boolean isAgricolaAvailable = false;
    public boolean isPecuarioAvailable = false;
    public boolean isPesqueroAvailable = false;

    /**
     * A linear search that returns the first entry with the same concepto_id, or null. Merging
     * many rows is therefore quadratic in the worst case.
     */
    private ConceptObj getSavedConcept(ConceptObj concept, ArrayList<ConceptObj> conceptObjs) {
        ConceptObj conceptObige = null;
        Iterator<ConceptObj> iterator = conceptObjs.iterator();
        while (iterator.hasNext()) {
            ConceptObj item = iterator.next();
            if (item.concepto_id == concept.concepto_id) {
                conceptObige = item;
                break;
            }
        }
        return conceptObige;
    }

    /**
     * Example: input rows (id 5, sector 2), (id 5, sector 12) and (id 7, sector 3) give concepts
     * [5, 7]. Row 5's sectoresIDs gains 12, and all three flags become true.
     */
    public void addContentConceptos(ArrayList<ConceptObj> conceptObjs) {
        ArrayList<ConceptObj> conceptToAdd = new ArrayList<>();
        for (ConceptObj item : conceptObjs) {
            ConceptObj savedConcept = getSavedConcept(item, conceptToAdd);
            if (savedConcept != null) {
                savedConcept.addSector(item.sector_producto_sector_id);
            } else {
                conceptToAdd.add(item);
            }
            // Any sector id other than 2 or 12, including 0, sets the third flag. Flags are only
            // ever set to true and never reset, so they accumulate across calls.
            if (item.sector_producto_sector_id == 2) {
                isAgricolaAvailable = true;
            } else if (item.sector_producto_sector_id == 12) {
                isPecuarioAvailable = true;
            } else {
                isPesqueroAvailable = true;
            }
        }

        // Earlier contents are dropped rather than merged. The kept objects are the caller's own
        // instances, which addSector has already changed in place.
        concepts.clear();
        concepts.addAll(conceptToAdd);
    }

    public boolean isAgricolaAvailable() {
        return isAgricolaAvailable;
    }

    public boolean isPecuarioAvailable() {
        return isPecuarioAvailable;
    }

    public boolean isPesqueroAvailable() {
        return isPesqueroAvailable;
    }

    /**
     * Unlike ConceptObj's setter of the same name, this one only stores the value and does not
     * touch any list.
     */
    public void setSector_producto_sector_id(int sector_producto_sector_id) {
        this.sector_producto_sector_id = sector_producto_sector_id;
    }
}
