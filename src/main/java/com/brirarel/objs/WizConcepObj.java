/*
 * Public String fields only, so importe and porcentaje are text rather than numbers.
 */
package com.brirarel.objs;

public class WizConcepObj {
    public String id;
    public String titulo;
    public String subtitulo;
    public String pdf;
    public String importe;
    public String porcentaje;
    public String componenteid;
}
