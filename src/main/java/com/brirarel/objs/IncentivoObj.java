/*
 * Seven public String fields with only the implicit constructor, so all start null.
 */
package com.brirarel.objs;

public class IncentivoObj {

    public String incentivoAnio;
    public String incentivoDesc;
    public String incentivoEdo;
    public String incentivoId;
    public String incentivoImporte;
    public String incentivoPorcentaje;
    public String incentivoTipoPer;

}
