/*
 * Holds one record as a mutable bean whose twenty-four private fields are filled one by one
 * through setters and read back through matching getters. No method validates, converts or links
 * fields, so every check falls to the code that fills or reads the object. Until a setter runs,
 * each String field reads as null and each int field reads as 0, so a getter cannot tell an unset
 * number from a stored zero.
 */
package com.brirarel.db.models;

/**
 * No constructor is declared, so only the implicit no-argument one exists and the object starts
 * with all defaults. It does not implement Serializable, so it cannot be put into a Bundle with
 * putSerializable the way the dialogs pass their lists.
 */
public class NuestrasManos {

    private String folio;
    private int nuestrasmanosid;
    /**
     * status and error are stored independently. Nothing here sets one when the other changes, so
     * code that reads status must not assume anything about whether error is null.
     */
    private int status;
    private String error;
    private String referencia3;
    /**
     * fecharecepcion is a plain String, so no date parsing or format check happens on set or get.
     */
    private String fecharecepcion;
    private String nombre;
    private String ap;
    private String am;
    private String curprfc;
    private String correoelectronico;
    /**
     * Both of these are ints with no range check, so any value, including a negative one, is
     * stored as given.
     */
    private int corrienteobligacionsat;
    private int excentoobligacionsat;
    private String telefono;
    /**
     * The idtipo fields are Strings while idmunicipio and idestado are ints. Code that moves
     * values between them must convert, for example with Integer.parseInt on a String id.
     */
    private String idtipodeproyecto;
    private String nombreproyecto;
    private String idtipodevialidad;
    private String nombrevialidad;
    private String numeroexterior1;
    private String numerointerior;
    private int idmunicipio;
    private int idestado;
    /**
     * codigopostal is a String, so it keeps leading zeros that an int field would drop.
     */
    private String codigopostal;
    private String idtipodedomicilio;

    /**
     * Getters return the stored value with no defaulting, so an unset String comes back as null.
     */
    public String getAm() {
        return am;
    }

    public String getAp() {
        return ap;
    }

    public String getCodigopostal() {
        return codigopostal;
    }

    public String getCorreoelectronico() {
        return correoelectronico;
    }

    public int getCorrienteobligacionsat() {
        return corrienteobligacionsat;
    }

    public String getCurprfc() {
        return curprfc;
    }

    public String getError() {
        return error;
    }

    public int getExcentoobligacionsat() {
        return excentoobligacionsat;
    }

    public String getFecharecepcion() {
        return fecharecepcion;
    }

    public String getFolio() {
        return folio;
    }

    public int getIdestado() {
        return idestado;
    }

    public int getIdmunicipio() {
        return idmunicipio;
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

    public String getNombre() {
        return nombre;
    }

    public String getNombreproyecto() {
        return nombreproyecto;
    }

    public String getNombrevialidad() {
        return nombrevialidad;
    }

    public int getNuestrasmanosid() {
        return nuestrasmanosid;
    }

    public String getNumeroexterior1() {
        return numeroexterior1;
    }

    public String getNumerointerior() {
        return numerointerior;
    }

    public String getReferencia3() {
        return referencia3;
    }

    public int getStatus() {
        return status;
    }

    public String getTelefono() {
        return telefono;
    }

    /**
     * Setters store the given reference as is. Passing null clears the field, and no setter
     * touches any other field.
     */
    public void setAm(String am) {
        this.am = am;
    }

    public void setAp(String ap) {
        this.ap = ap;
    }

    public void setCodigopostal(String codigopostal) {
        this.codigopostal = codigopostal;
    }

    public void setCorreoelectronico(String correoelectronico) {
        this.correoelectronico = correoelectronico;
    }

    public void setCorrienteobligacionsat(int corrienteobligacionsat) {
        this.corrienteobligacionsat = corrienteobligacionsat;
    }

    public void setCurprfc(String curprfc) {
        this.curprfc = curprfc;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setExcentoobligacionsat(int excentoobligacionsat) {
        this.excentoobligacionsat = excentoobligacionsat;
    }

    public void setFecharecepcion(String fecharecepcion) {
        this.fecharecepcion = fecharecepcion;
    }

    public void setFolio(String folio) {
        this.folio = folio;
    }

    public void setIdestado(int idestado) {
        this.idestado = idestado;
    }

    public void setIdmunicipio(int idmunicipio) {
        this.idmunicipio = idmunicipio;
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

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setNombreproyecto(String nombreproyecto) {
        this.nombreproyecto = nombreproyecto;
    }

    public void setNombrevialidad(String nombrevialidad) {
        this.nombrevialidad = nombrevialidad;
    }

    public void setNuestrasmanosid(int nuestrasmanosid) {
        this.nuestrasmanosid = nuestrasmanosid;
    }

    public void setNumeroexterior1(String numeroexterior1) {
        this.numeroexterior1 = numeroexterior1;
    }

    public void setNumerointerior(String numerointerior) {
        this.numerointerior = numerointerior;
    }

    public void setReferencia3(String referencia3) {
        this.referencia3 = referencia3;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }
}
