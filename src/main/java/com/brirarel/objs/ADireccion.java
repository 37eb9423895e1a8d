/*
 * Mutable holder for one address, made of five Integer fields (four catalogue ids and one exterior
 * number) and ten String parts. The String parts cover postal code, settlement and street names,
 * further exterior numbers, interior numbers and three references. Each field has a plain getter
 * and setter with no validation or conversion, and all fields start as null.
 */
package com.brirarel.objs;

public class ADireccion {
    /**
     * The ids are Integer rather than int, so an id that was never set reads back as null instead
     * of 0. Callers that unbox these getters into int get a NullPointerException in that case.
     */
    private Integer idNuLocalidad;
    private Integer idNuTipoAmbito;
    private Integer idNuTipoAsentamiento;
    private Integer idNuTipoVialidad;
    /**
     * The field name is used exactly as spelled, and its getter and setter follow the same
     * spelling.
     */
    private String lnNombreAsentamietno;
    private String lnNombreVialidad;
    /**
     * Because the postal code is a String, leading zeros survive unchanged.
     */
    private String snCodigoPostal;
    private String snNumeroExtAlfnumUno;
    /**
     * The first exterior number is an Integer and the second is a String. The setters pass values
     * through unchanged, with no parsing between the two forms.
     */
    private String snNumeroExtNumDos;
    private Integer snNumeroExtNumUno;
    /**
     * The interior number has both an alphanumeric slot and a numeric slot, both Strings, and
     * nothing here keeps them consistent.
     */
    private String snNumeroInteriorAlfanum;
    private String snNumeroInteriorNum;
    private String snReferenciaPosterior;
    private String snReferenciaUbicacion;
    private String snReferenciaVialidad;

    public Integer getIdNuLocalidad() {
        return idNuLocalidad;
    }

    public void setIdNuLocalidad(Integer idNuLocalidad) {
        this.idNuLocalidad = idNuLocalidad;
    }

    public Integer getIdNuTipoAmbito() {
        return idNuTipoAmbito;
    }

    public void setIdNuTipoAmbito(Integer idNuTipoAmbito) {
        this.idNuTipoAmbito = idNuTipoAmbito;
    }

    public Integer getIdNuTipoAsentamiento() {
        return idNuTipoAsentamiento;
    }

    public void setIdNuTipoAsentamiento(Integer idNuTipoAsentamiento) {
        this.idNuTipoAsentamiento = idNuTipoAsentamiento;
    }

    public Integer getIdNuTipoVialidad() {
        return idNuTipoVialidad;
    }

    public void setIdNuTipoVialidad(Integer idNuTipoVialidad) {
        this.idNuTipoVialidad = idNuTipoVialidad;
    }

    public String getLnNombreAsentamietno() {
        return lnNombreAsentamietno;
    }

    public void setLnNombreAsentamietno(String lnNombreAsentamietno) {
        this.lnNombreAsentamietno = lnNombreAsentamietno;
    }

    public String getLnNombreVialidad() {
        return lnNombreVialidad;
    }

    public void setLnNombreVialidad(String lnNombreVialidad) {
        this.lnNombreVialidad = lnNombreVialidad;
    }

    public String getSnCodigoPostal() {
        return snCodigoPostal;
    }

    public void setSnCodigoPostal(String snCodigoPostal) {
        this.snCodigoPostal = snCodigoPostal;
    }

    public String getSnNumeroExtAlfnumUno() {
        return snNumeroExtAlfnumUno;
    }

    public void setSnNumeroExtAlfnumUno(String snNumeroExtAlfnumUno) {
        this.snNumeroExtAlfnumUno = snNumeroExtAlfnumUno;
    }

    public String getSnNumeroExtNumDos() {
        return snNumeroExtNumDos;
    }

    public void setSnNumeroExtNumDos(String snNumeroExtNumDos) {
        this.snNumeroExtNumDos = snNumeroExtNumDos;
    }

    /**
     * Returns null if this number was never set, because the field is a boxed Integer.
     */
    public Integer getSnNumeroExtNumUno() {
        return snNumeroExtNumUno;
    }

    public void setSnNumeroExtNumUno(Integer snNumeroExtNumUno) {
        this.snNumeroExtNumUno = snNumeroExtNumUno;
    }

    public String getSnNumeroInteriorAlfanum() {
        return snNumeroInteriorAlfanum;
    }

    public void setSnNumeroInteriorAlfanum(String snNumeroInteriorAlfanum) {
        this.snNumeroInteriorAlfanum = snNumeroInteriorAlfanum;
    }

    public String getSnNumeroInteriorNum() {
        return snNumeroInteriorNum;
    }

    public void setSnNumeroInteriorNum(String snNumeroInteriorNum) {
        this.snNumeroInteriorNum = snNumeroInteriorNum;
    }

    public String getSnReferenciaPosterior() {
        return snReferenciaPosterior;
    }

    public void setSnReferenciaPosterior(String snReferenciaPosterior) {
        this.snReferenciaPosterior = snReferenciaPosterior;
    }

    public String getSnReferenciaUbicacion() {
        return snReferenciaUbicacion;
    }

    public void setSnReferenciaUbicacion(String snReferenciaUbicacion) {
        this.snReferenciaUbicacion = snReferenciaUbicacion;
    }

    public String getSnReferenciaVialidad() {
        return snReferenciaVialidad;
    }

    public void setSnReferenciaVialidad(String snReferenciaVialidad) {
        this.snReferenciaVialidad = snReferenciaVialidad;
    }
}
