/*
 * Holds an int id_nu_tipo_vialidad and a String ln_nombre_vialidad behind plain getters and
 * setters; until a setter runs they hold 0 and null.
 */
package com.brirarel.objs;

public class TipoVialidadObj {

    private int id_nu_tipo_vialidad;
    private String ln_nombre_vialidad;

    public int getId_nu_tipo_vialidad() {
        return id_nu_tipo_vialidad;
    }

    public String getLn_nombre_vialidad() {
        return ln_nombre_vialidad;
    }

    public void setId_nu_tipo_vialidad(int id_nu_tipo_vialidad) {
        this.id_nu_tipo_vialidad = id_nu_tipo_vialidad;
    }

    public void setLn_nombre_vialidad(String ln_nombre_vialidad) {
        this.ln_nombre_vialidad = ln_nombre_vialidad;
    }
}
