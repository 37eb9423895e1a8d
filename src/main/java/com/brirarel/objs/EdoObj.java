/*
 * Two public String fields and an empty constructor, so both start null.
 */
package com.brirarel.objs;

public class EdoObj {

    public String EdoID;
    public String EdoName;

    public EdoObj(){

    }
}
