/*
 * Two public String fields and an empty constructor, so both start null.
 */
package com.brirarel.objs;

public class Productos {

    public String productoid;
    public String productonombre;


    public Productos(){

    }
}
