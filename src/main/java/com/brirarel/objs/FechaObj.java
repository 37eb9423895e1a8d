/*
 * Four public String fields, all null until set, because the constructor does nothing.
 */
package com.brirarel.objs;

public class FechaObj{

    public String idFecha;
    public String descFecha;
    public String finFecha;
    public String iniFecha;

    public FechaObj(){

    }
}
