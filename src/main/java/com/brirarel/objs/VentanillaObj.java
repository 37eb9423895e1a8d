/*
 * Public mutable record of text fields, with latitud and longitud kept as Strings.
 */
package com.brirarel.objs;

public class VentanillaObj {
    public String tipo;
    public String tipoid;
    public String nombre;
    public String clave;
    public String direccion;
    public String telefono;
    public String latitud;
    public String longitud;

    /**
     * Returns only tipo, which is null until assigned.
     */
    @Override
    public String toString() {
        return tipo;
    }
}
