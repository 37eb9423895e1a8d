/*
 * Serializable data holder mixing three private fields, reached through getters and setters, with
 * four public String fields that are read and written directly. No field is checked or converted,
 * so each one starts as null or 0.0 until a caller sets it.
 */
package com.brirarel.objs;

import java.io.Serializable;

public class ConceptosApoyoObj implements Serializable {
    private String ln_nombre_beneficio;
    /**
     * A primitive double, so it starts at 0.0 and can never be null.
     */
    private double nu_tope_apoyo_cap;
    private String sn_clave_beneficio;

    /**
     * These public fields skip the accessors and stay null until assigned directly.
     */
    public String apoyo_federal;
    public String nu_porc_federal;
    public String nu_porc_estatal;

    public String getLn_nombre_beneficio() {
        return ln_nombre_beneficio;
    }

    public double getNu_tope_apoyo_cap() {
        return nu_tope_apoyo_cap;
    }
    public String getSn_clave_beneficio() {
        return sn_clave_beneficio;
    }

    public void setLn_nombre_beneficio(String ln_nombre_beneficio) {
        this.ln_nombre_beneficio = ln_nombre_beneficio;
    }

    public void setNu_tope_apoyo_cap(double nu_tope_apoyo_cap) {
        this.nu_tope_apoyo_cap = nu_tope_apoyo_cap;
    }

    public void setSn_clave_beneficio(String sn_clave_beneficio) {
        this.sn_clave_beneficio = sn_clave_beneficio;
    }

    public String nu_tope_apoyo_porc_cap;


}
