/*
 * Public-field record of nine Strings and one Programa_, all null until set. No field is numeric,
 * so amounts and years are held as text.
 */
package com.brirarel.objs;

public class Programa {

    public String curp;
    public String rfc;
    public String nombre;
    public Programa_ programa;
    public String cveConcepto;
    public String nomPrograma;
    public String nomComponente;
    public String conceptoApoyo;
    public String montoFederal;
    public String anioFiscal;

}
