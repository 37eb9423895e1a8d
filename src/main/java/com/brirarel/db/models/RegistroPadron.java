/*
 * Holds one registration row as a bean with eight String fields and an int status, each with a
 * getter and a setter. It also has two public fields, isSection and position, that have no
 * accessors and are read and written directly. The String fields start null, status_android starts
 * at 0, and no setter checks or converts its input.
 */
package com.brirarel.db.models;

public class RegistroPadron {

    /**
     * Dates and ids are kept as Strings, so no parsing happens on set or get.
     */
    private String dtm_fecha_alta, folio_android, id_nu_persona, ln_nombre, sn_curp, sn_primer_apellido, sn_rfc, sn_segundo_apellido;
    private int status_android;
    /**
     * isSection is a public int rather than a boolean and starts at 0. Its meaning is set only by
     * the code that writes it.
     */
    public int isSection;
    /**
     * position is a String and starts null, so a reader must handle null until a caller assigns
     * it.
     */
    public String position;

    public RegistroPadron() {

    }

    public String getDtm_fecha_alta() {
        return dtm_fecha_alta;
    }

    public String getFolio_android() {
        return folio_android;
    }

    public String getId_nu_persona() {
        return id_nu_persona;
    }

    public String getLn_nombre() {
        return ln_nombre;
    }

    public String getSn_curp() {
        return sn_curp;
    }

    public String getSn_primer_apellido() {
        return sn_primer_apellido;
    }

    public String getSn_rfc() {
        return sn_rfc;
    }

    public String getSn_segundo_apellido() {
        return sn_segundo_apellido;
    }

    public int getStatus_android() {
        return status_android;
    }

    public void setDtm_fecha_alta(String dtm_fecha_alta) {
        this.dtm_fecha_alta = dtm_fecha_alta;
    }

    public void setFolio_android(String folio_android) {
        this.folio_android = folio_android;
    }

    public void setId_nu_persona(String id_nu_persona) {
        this.id_nu_persona = id_nu_persona;
    }

    public void setLn_nombre(String ln_nombre) {
        this.ln_nombre = ln_nombre;
    }

    public void setSn_curp(String sn_curp) {
        this.sn_curp = sn_curp;
    }

    public void setSn_primer_apellido(String sn_primer_apellido) {
        this.sn_primer_apellido = sn_primer_apellido;
    }

    public void setSn_rfc(String sn_rfc) {
        this.sn_rfc = sn_rfc;
    }

    public void setSn_segundo_apellido(String sn_segundo_apellido) {
        this.sn_segundo_apellido = sn_segundo_apellido;
    }

    public void setStatus_android(int status_android) {
        this.status_android = status_android;
    }

}
