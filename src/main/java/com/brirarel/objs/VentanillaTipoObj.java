/*
 * Holds tipo and tipoid, the first two String fields of VentanillaObj.
 */
package com.brirarel.objs;

public class VentanillaTipoObj {
    public String tipo;
    public String tipoid;
}
