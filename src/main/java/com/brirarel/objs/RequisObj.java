/*
 * Serializable record whose constructor starts the description as an empty string, not null.
 */
package com.brirarel.objs;

import java.io.Serializable;

public class RequisObj implements Serializable{

    public boolean flag;
    public String conceptorequisitodesc;
    public int conceptorequisitoid;

    public RequisObj(){

        this.conceptorequisitodesc = "";
    }

}
