/*
 * Wraps a list of form rows. The constructor starts the list empty, so the getter does not return
 * null unless setConceptList is given null.
 */
package com.brirarel.objs;

import java.util.ArrayList;

public class ConceptList {
    private ArrayList<ConceptFormObj> conceptList;

    public ConceptList() {
        conceptList = new ArrayList<>();
    }

    /**
     * Returns the held list itself, so callers that add to it change this holder's contents.
     */
    public ArrayList<ConceptFormObj> getConceptList() {
        return conceptList;
    }

    public void setConceptList(ArrayList<ConceptFormObj> conceptList) {
        this.conceptList = conceptList;
    }
}
