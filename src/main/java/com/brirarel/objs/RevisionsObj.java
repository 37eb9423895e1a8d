/*
 * Serializable container whose two lists start empty; concepto_id defaults to 0 until set.
 */
package com.brirarel.objs;

import java.io.Serializable;
import java.util.ArrayList;

public class RevisionsObj implements Serializable {

    public ArrayList<RequisObj> requisObjs;
    public ArrayList<ConsidObj> considObjs;
    public int concepto_id;

    public RevisionsObj(){

        this.requisObjs = new ArrayList<>();
        this.considObjs = new ArrayList<>();
    }

}
