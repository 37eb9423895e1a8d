/*
 * Holds fourteen fields, eight String and six boxed Integer, each behind a getter and setter that
 * store and return the value unchanged. No field depends on another and none is validated, so the
 * class never rejects null, empty or out-of-range input.
 */
package com.brirarel.objs.inyourhandsobjs;

public class UbicacionProyecto {

    /**
     * codPostal is a String, so leading zeros survive that an int would drop; no length or digit
     * check is made.
     */
    private String codPostal;
    /**
     * noExt1, noExt2 and noInt are Strings too, so values that mix digits and letters can be
     * stored.
     */
    private String noExt1;
    private String noExt2;
    private String noInt;
    private String nombreVialidad;
    /**
     * The nu-prefixed and tipo fields are boxed Integers: each starts null, and unboxing one while
     * unset throws NullPointerException.
     */
    private Integer nuAsentamiento;
    private Integer nuEstado;
    private Integer nuLocalidad;
    private Integer nuMunicipio;
    /**
     * The three referencia fields are separate slots with no ordering rule; any of them may be set
     * or left null independently.
     */
    private String referencia1;
    private String referencia2;
    private String referencia3;
    private Integer tipoDomicilio;
    private Integer tipoVialidad;

    public String getCodPostal() {
        return codPostal;
    }

    public String getNoExt1() {
        return noExt1;
    }

    public String getNoExt2() {
        return noExt2;
    }

    public String getNoInt() {
        return noInt;
    }

    public String getNombreVialidad() {
        return nombreVialidad;
    }

    public Integer getNuAsentamiento() {
        return nuAsentamiento;
    }

    public Integer getNuEstado() {
        return nuEstado;
    }

    public Integer getNuLocalidad() {
        return nuLocalidad;
    }

    public Integer getNuMunicipio() {
        return nuMunicipio;
    }

    public String getReferencia1() {
        return referencia1;
    }

    public String getReferencia2() {
        return referencia2;
    }

    public String getReferencia3() {
        return referencia3;
    }

    public Integer getTipoDomicilio() {
        return tipoDomicilio;
    }

    public Integer getTipoVialidad() {
        return tipoVialidad;
    }

    /**
     * Setters overwrite the current value outright, including with null.
     */
    public void setCodPostal(String codPostal) {
        this.codPostal = codPostal;
    }

    public void setNoExt1(String noExt1) {
        this.noExt1 = noExt1;
    }

    public void setNoExt2(String noExt2) {
        this.noExt2 = noExt2;
    }

    public void setNoInt(String noInt) {
        this.noInt = noInt;
    }

    public void setNombreVialidad(String nombreVialidad) {
        this.nombreVialidad = nombreVialidad;
    }

    public void setNuAsentamiento(Integer nuAsentamiento) {
        this.nuAsentamiento = nuAsentamiento;
    }

    public void setNuEstado(Integer nuEstado) {
        this.nuEstado = nuEstado;
    }

    public void setNuLocalidad(Integer nuLocalidad) {
        this.nuLocalidad = nuLocalidad;
    }

    public void setNuMunicipio(Integer nuMunicipio) {
        this.nuMunicipio = nuMunicipio;
    }

    public void setReferencia1(String referencia1) {
        this.referencia1 = referencia1;
    }

    public void setReferencia2(String referencia2) {
        this.referencia2 = referencia2;
    }

    public void setReferencia3(String referencia3) {
        this.referencia3 = referencia3;
    }

    public void setTipoDomicilio(Integer tipoDomicilio) {
        this.tipoDomicilio = tipoDomicilio;
    }

    public void setTipoVialidad(Integer tipoVialidad) {
        this.tipoVialidad = tipoVialidad;
    }

}
