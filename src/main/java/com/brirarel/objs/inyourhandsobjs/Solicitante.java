/*
 * Collects nine fields, seven String and two boxed Integer, each with a getter and setter that
 * store values as given. Several names repeat fields elsewhere: curpRep and emailRep match
 * RepLegal, and idOrganizacion and idOrganizacionRep match Complementarios and ComplementariosRep.
 * Nothing here links or syncs them, so each copy must be set on its own.
 */
package com.brirarel.objs.inyourhandsobjs;

public class Solicitante {

    private String curpRep;
    private String curpRfc;
    private String emailRep;
    /**
     * fechaConst is text, not a date type, so its format is neither parsed nor checked.
     */
    private String fechaConst;
    private String folioActa;
    /**
     * Boxed Integers start null; unboxing them while unset throws NullPointerException.
     */
    private Integer idOrganizacion;
    private Integer idOrganizacionRep;
    private String nombreRazon;
    private String tipoPersona;

    public String getCurpRep() {
        return curpRep;
    }

    public String getCurpRfc() {
        return curpRfc;
    }

    public String getEmailRep() {
        return emailRep;
    }

    public String getFechaConst() {
        return fechaConst;
    }

    public String getFolioActa() {
        return folioActa;
    }

    public Integer getIdOrganizacion() {
        return idOrganizacion;
    }

    public Integer getIdOrganizacionRep() {
        return idOrganizacionRep;
    }

    public String getNombreRazon() {
        return nombreRazon;
    }

    public String getTipoPersona() {
        return tipoPersona;
    }

    public void setCurpRep(String curpRep) {
        this.curpRep = curpRep;
    }

    public void setCurpRfc(String curpRfc) {
        this.curpRfc = curpRfc;
    }

    public void setEmailRep(String emailRep) {
        this.emailRep = emailRep;
    }

    public void setFechaConst(String fechaConst) {
        this.fechaConst = fechaConst;
    }

    public void setFolioActa(String folioActa) {
        this.folioActa = folioActa;
    }

    public void setIdOrganizacion(Integer idOrganizacion) {
        this.idOrganizacion = idOrganizacion;
    }

    public void setIdOrganizacionRep(Integer idOrganizacionRep) {
        this.idOrganizacionRep = idOrganizacionRep;
    }

    public void setNombreRazon(String nombreRazon) {
        this.nombreRazon = nombreRazon;
    }

    public void setTipoPersona(String tipoPersona) {
        this.tipoPersona = tipoPersona;
    }

}
