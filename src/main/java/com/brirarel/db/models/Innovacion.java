/*
 * A mutable record with three int fields and many String fields, each with a getter and a setter
 * that store and return values unchanged. The id-named location and type fields are Strings rather
 * than ints, so they are neither parsed nor range-checked. Name, address and project fields are
 * all independent. No method fills one field from another or checks that related fields agree. A
 * new instance has null Strings and 0 for innovacionid, conceptoid and status.
 */
package com.brirarel.db.models;

public class Innovacion {

    /**
     * innovacionid and conceptoid are ints defaulting to 0. The id-named fields further down are
     * Strings, so values such as "07" and "7" stay distinct there.
     */
    private int innovacionid;
    private int conceptoid;
    private String folio;
    private String nombredelproyecto;
    /**
     * Free text; nothing here ties its value to whether razonsocial or the nombre, ap and am
     * fields are filled.
     */
    private String tipodepersona;
    /**
     * A single text field with no format or length check.
     */
    private String curprfc;
    private String razonsocial;
    private String nombre;
    private String ap;
    private String am;
    private String idtipodeproyecto;
    private String objetivodelproyecto;
    private String idtipodedomicilio;
    private String idtipodeasentamiento;
    private String correoelectronico;
    private String idtipodevialidad;
    private String nombrevialidad;
    /**
     * numeroexterior and numeroexterior2 are independent Strings; setting one leaves the other
     * unchanged.
     */
    private String numeroexterior;
    private String numeroexterior2;
    private String numerointerior;
    /**
     * Text, so leading zeros are kept exactly as set.
     */
    private String codigopostal;
    /**
     * idestado, idmunicipio and idlocalidad are set independently, with no cross-check between
     * them.
     */
    private String idestado;
    private String idmunicipio;
    private String idlocalidad;
    private String descripciondeubicacion;

    /**
     * An int starting at 0. This class defines no named values for it, so its meaning rests on
     * whatever code writes it.
     */
    private int status;

    public String getAm() {
        return am;
    }

    public String getAp() {
        return ap;
    }

    public String getCodigopostal() {
        return codigopostal;
    }

    public int getConceptoid() {
        return conceptoid;
    }

    public String getCorreoelectronico() {
        return correoelectronico;
    }

    public String getCurprfc() {
        return curprfc;
    }

    public String getDescripciondeubicacion() {
        return descripciondeubicacion;
    }

    public String getFolio() {
        return folio;
    }

    public String getIdestado() {
        return idestado;
    }

    public String getIdlocalidad() {
        return idlocalidad;
    }

    public String getIdmunicipio() {
        return idmunicipio;
    }

    public String getIdtipodeasentamiento() {
        return idtipodeasentamiento;
    }

    public String getIdtipodedomicilio() {
        return idtipodedomicilio;
    }

    public String getIdtipodeproyecto() {
        return idtipodeproyecto;
    }

    public String getIdtipodevialidad() {
        return idtipodevialidad;
    }

    public int getInnovacionid() {
        return innovacionid;
    }

    public String getNombre() {
        return nombre;
    }

    public String getNombredelproyecto() {
        return nombredelproyecto;
    }

    public String getNombrevialidad() {
        return nombrevialidad;
    }

    public String getNumeroexterior() {
        return numeroexterior;
    }

    public String getNumeroexterior2() {
        return numeroexterior2;
    }

    public String getNumerointerior() {
        return numerointerior;
    }

    public String getObjetivodelproyecto() {
        return objetivodelproyecto;
    }

    public String getRazonsocial() {
        return razonsocial;
    }

    public int getStatus() {
        return status;
    }

    public String getTipodepersona() {
        return tipodepersona;
    }

    public void setAm(String am) {
        this.am = am;
    }

    public void setAp(String ap) {
        this.ap = ap;
    }

    public void setCodigopostal(String codigopostal) {
        this.codigopostal = codigopostal;
    }

    public void setConceptoid(int conceptoid) {
        this.conceptoid = conceptoid;
    }

    public void setCorreoelectronico(String correoelectronico) {
        this.correoelectronico = correoelectronico;
    }

    public void setCurprfc(String curprfc) {
        this.curprfc = curprfc;
    }

    public void setDescripciondeubicacion(String descripciondeubicacion) {
        this.descripciondeubicacion = descripciondeubicacion;
    }

    public void setFolio(String folio) {
        this.folio = folio;
    }

    public void setIdestado(String idestado) {
        this.idestado = idestado;
    }

    public void setIdlocalidad(String idlocalidad) {
        this.idlocalidad = idlocalidad;
    }

    public void setIdmunicipio(String idmunicipio) {
        this.idmunicipio = idmunicipio;
    }

    public void setIdtipodeasentamiento(String idtipodeasentamiento) {
        this.idtipodeasentamiento = idtipodeasentamiento;
    }

    public void setIdtipodedomicilio(String idtipodedomicilio) {
        this.idtipodedomicilio = idtipodedomicilio;
    }

    public void setIdtipodeproyecto(String idtipodeproyecto) {
        this.idtipodeproyecto = idtipodeproyecto;
    }

    public void setIdtipodevialidad(String idtipodevialidad) {
        this.idtipodevialidad = idtipodevialidad;
    }

    public void setInnovacionid(int innovacionid) {
        this.innovacionid = innovacionid;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setNombredelproyecto(String nombredelproyecto) {
        this.nombredelproyecto = nombredelproyecto;
    }

    public void setNombrevialidad(String nombrevialidad) {
        this.nombrevialidad = nombrevialidad;
    }

    public void setNumeroexterior(String numeroexterior) {
        this.numeroexterior = numeroexterior;
    }

    public void setNumeroexterior2(String numeroexterior2) {
        this.numeroexterior2 = numeroexterior2;
    }

    public void setNumerointerior(String numerointerior) {
        this.numerointerior = numerointerior;
    }

    public void setObjetivodelproyecto(String objetivodelproyecto) {
        this.objetivodelproyecto = objetivodelproyecto;
    }

    public void setRazonsocial(String razonsocial) {
        this.razonsocial = razonsocial;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTipodepersona(String tipodepersona) {
        this.tipodepersona = tipodepersona;
    }
}
