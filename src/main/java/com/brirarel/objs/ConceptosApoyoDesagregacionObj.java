/*
 * Links an int concept key to a breakdown text and a cap value.
 */
package com.brirarel.objs;

public class ConceptosApoyoDesagregacionObj {
    private int cve_concepto;
    private String ln_desagregacion;
    /**
     * The cap is kept as a String, so any arithmetic needs parsing by the caller, and a
     * non-numeric value is stored as given.
     */
    private String nu_tope_apoyo_cap;

    public int getCve_concepto() {
        return cve_concepto;
    }

    public String getLn_desagregacion() {
        return ln_desagregacion;
    }

    public String getNu_tope_apoyo_cap() {
        return nu_tope_apoyo_cap;
    }

    public void setCve_concepto(int cve_concepto) {
        this.cve_concepto = cve_concepto;
    }

    public void setLn_desagregacion(String ln_desagregacion) {
        this.ln_desagregacion = ln_desagregacion;
    }

    public void setNu_tope_apoyo_cap(String nu_tope_apoyo_cap) {
        this.nu_tope_apoyo_cap = nu_tope_apoyo_cap;
    }
}
