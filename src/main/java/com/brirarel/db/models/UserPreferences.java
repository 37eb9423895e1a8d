/*
 * Keeps four lists of PreffSectorObj, each created empty in the constructor, so a fresh object
 * never returns null from a getter. Getters hand back the live list, so adding to a returned list
 * changes this object. Setters replace the list reference outright, and a null passed in would
 * then be returned by the getter.
 */
package com.brirarel.db.models;

import com.brirarel.objs.PreffSectorObj;

import java.util.ArrayList;

public class UserPreferences {
    private ArrayList<PreffSectorObj> generalArrayList;
    private ArrayList<PreffSectorObj> agricolaArrayList;
    private ArrayList<PreffSectorObj> pecuarioArrayList;
    private ArrayList<PreffSectorObj> pesqueroArrayList;

    public UserPreferences() {
        generalArrayList = new ArrayList<>();
        agricolaArrayList = new ArrayList<>();
        pecuarioArrayList = new ArrayList<>();
        pesqueroArrayList = new ArrayList<>();
    }

    public ArrayList<PreffSectorObj> getAgricolaArrayList() {
        return agricolaArrayList;
    }

    public ArrayList<PreffSectorObj> getGeneralArrayList() {
        return generalArrayList;
    }

    public ArrayList<PreffSectorObj> getPecuarioArrayList() {
        return pecuarioArrayList;
    }

    public ArrayList<PreffSectorObj> getPesqueroArrayList() {
        return pesqueroArrayList;
    }

    /**
     * The given list is stored by reference, so later changes made through the caller's reference
     * show up here.
     */
    public void setAgricolaArrayList(ArrayList<PreffSectorObj> agricolaArrayList) {
        this.agricolaArrayList = agricolaArrayList;
    }

    public void setGeneralArrayList(ArrayList<PreffSectorObj> generalArrayList) {
        this.generalArrayList = generalArrayList;
    }

    public void setPecuarioArrayList(ArrayList<PreffSectorObj> pecuarioArrayList) {
        this.pecuarioArrayList = pecuarioArrayList;
    }

    public void setPesqueroArrayList(ArrayList<PreffSectorObj> pesqueroArrayList) {
        this.pesqueroArrayList = pesqueroArrayList;
    }
}
