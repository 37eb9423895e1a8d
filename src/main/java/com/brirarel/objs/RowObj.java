/*
 * Serializable row whose three text items are set to empty strings and three flags to false.
 * conceptObj stays null and level stays 0.
 */
package com.brirarel.objs;

import java.io.Serializable;

public class RowObj implements Serializable {

    public int level;
    public String item0;
    public String item1;
    public String item2;
    public ConceptObj conceptObj;
    public boolean isAgricolaAvailable;
    public boolean isPecuarioAvailable;
    public boolean isPesqueroAvailable;

    public RowObj(){

        this.item0 = "";
        this.item1 = "";
        this.item2 = "";

        this.isAgricolaAvailable = false;
        this.isPecuarioAvailable = false;
        this.isPesqueroAvailable = false;


    }

}
