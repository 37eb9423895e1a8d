/*
 * Id and name String pair, set through the two-argument constructor or directly.
 */
package com.brirarel.objs;

public class ListObj {

    public String idObj;
    public String nameObj;

    public ListObj(){

    }

    public ListObj(String idObj, String nameObj){
        this.idObj = idObj;
        this.nameObj = nameObj;
    }
}
