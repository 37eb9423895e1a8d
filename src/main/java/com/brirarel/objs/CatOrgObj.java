/*
 * Pairs an organisation's name with its int id, which reads as 0 until set.
 */
package com.brirarel.objs;

public class CatOrgObj {
    private String ln_nombre_organizacion;
    private int id_nu_organizacion;

    public int getId_nu_organizacion() {
        return id_nu_organizacion;
    }

    public String getLn_nombre_organizacion() {
        return ln_nombre_organizacion;
    }

    public void setId_nu_organizacion(int id_nu_organizacion) {
        this.id_nu_organizacion = id_nu_organizacion;
    }

    public void setLn_nombre_organizacion(String ln_nombre_organizacion) {
        this.ln_nombre_organizacion = ln_nombre_organizacion;
    }
}
