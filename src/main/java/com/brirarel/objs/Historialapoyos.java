/*
 * Public-field record of four Strings and a list of Programa that starts null.
 */
package com.brirarel.objs;

import java.util.List;

public class Historialapoyos {

    public String curp;
    public String rfc;
    public String nombre;
    public String mensaje;
    public List<Programa> programas = null;

}
