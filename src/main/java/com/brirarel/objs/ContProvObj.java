/*
 * Serializable wrapper whose ProvObj list is created empty, so adding to it needs no null check.
 */
package com.brirarel.objs;

import java.io.Serializable;
import java.util.ArrayList;

public class ContProvObj implements Serializable {

    public ArrayList<ProvObj> provObjs;

    public ContProvObj(){
        this.provObjs = new ArrayList<>();
    }
}
