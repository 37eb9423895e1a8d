/*
 * Bean of two int ids and a String name.
 */
package com.brirarel.objs;

public class MunicipiosObj {
    /**
     * Unlike the other two fields this one is public, so it can be changed directly as well as
     * through setId_clave_municipio. Both ints default to 0.
     */
    public int id_clave_municipio;
    private int id_nu_municipio;
    private String ln_nombre;

    public int getId_clave_municipio() {
        return id_clave_municipio;
    }

    public int getId_nu_municipio() {
        return id_nu_municipio;
    }

    public String getLn_nombre() {
        return ln_nombre;
    }

    public void setId_clave_municipio(int id_clave_municipio) {
        this.id_clave_municipio = id_clave_municipio;
    }

    public void setId_nu_municipio(int id_nu_municipio) {
        this.id_nu_municipio = id_nu_municipio;
    }

    public void setLn_nombre(String ln_nombre) {
        this.ln_nombre = ln_nombre;
    }

}
