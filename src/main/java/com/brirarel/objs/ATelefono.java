/*
 * Mutable holder for one phone entry: two Integer catalogue ids (company and phone type) and the
 * number as a String, each with plain accessors.
 */
package com.brirarel.objs;

public class ATelefono {

    private Integer idNuCompaniaTelefonica;
    private Integer idNuTipoTelefono;
    /**
     * As a String, the number keeps leading zeros and any formatting characters exactly as
     * supplied.
     */
    private String nuTelefono;

    public Integer getIdNuCompaniaTelefonica() {
        return idNuCompaniaTelefonica;
    }

    public void setIdNuCompaniaTelefonica(Integer idNuCompaniaTelefonica) {
        this.idNuCompaniaTelefonica = idNuCompaniaTelefonica;
    }

    public Integer getIdNuTipoTelefono() {
        return idNuTipoTelefono;
    }

    public void setIdNuTipoTelefono(Integer idNuTipoTelefono) {
        this.idNuTipoTelefono = idNuTipoTelefono;
    }

    public String getNuTelefono() {
        return nuTelefono;
    }

    public void setNuTelefono(String nuTelefono) {
        this.nuTelefono = nuTelefono;
    }

}
