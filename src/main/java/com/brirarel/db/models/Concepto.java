/*
 * A mutable record with two int keys, an int concepto and otherwise String fields, each with a
 * plain getter and setter and no validation. Fields such as cantidadsolicitada, costounitario and
 * inversiontotal are Strings, so no arithmetic, rounding or total check happens here. For example,
 * inversiontotal is never computed from cantidadsolicitada and costounitario, and it can disagree
 * with them. A new instance has null Strings and 0 for every int.
 */
package com.brirarel.db.models;

public class Concepto {

    /**
     * conceptoid and nuestrasmanosid default to 0 until set, so 0 cannot be told apart from an
     * unset key.
     */
    private int conceptoid;
    private int nuestrasmanosid;
    /**
     * concepto is an int while subconcepto is a String; the two are stored and set independently.
     */
    private int concepto;
    private String subconcepto;
    private String descripcion;
    private String cantidadsolicitada;
    private String costounitario;
    private String inversiontotal;
    /**
     * apoyogubernamental, apoyoestatal, apoyofederal and aportacionproductor are separate texts;
     * nothing here checks that they add up to montoapoyo or inversiontotal.
     */
    private String apoyogubernamental;
    private String apoyoestatal;
    private String apoyofederal;
    private String aportacionproductor;
    private String montoapoyo;

    /**
     * Stored apart from concepto and subconcepto; setting one pair never updates the other.
     */
    private String subconceptodeapoyosolicitado;
    private String conceptodeapoyosolicitado;
    private String otroapoyogubernamental;

    /**
     * Free text; no fixed set of values is enforced here.
     */
    private String typeConcept;

    public String getAportacionproductor() {
        return aportacionproductor;
    }

    public void setAportacionproductor(String aportacionproductor) {
        this.aportacionproductor = aportacionproductor;
    }

    public String getApoyoestatal() {
        return apoyoestatal;
    }

    public void setApoyoestatal(String apoyoestatal) {
        this.apoyoestatal = apoyoestatal;
    }

    public String getApoyofederal() {
        return apoyofederal;
    }

    public void setApoyofederal(String apoyofederal) {
        this.apoyofederal = apoyofederal;
    }

    public String getApoyogubernamental() {
        return apoyogubernamental;
    }

    public void setApoyogubernamental(String apoyogubernamental) {
        this.apoyogubernamental = apoyogubernamental;
    }

    public String getCantidadsolicitada() {
        return cantidadsolicitada;
    }

    public void setCantidadsolicitada(String cantidadsolicitada) {
        this.cantidadsolicitada = cantidadsolicitada;
    }

    public String getConceptodeapoyosolicitado() {
        return conceptodeapoyosolicitado;
    }

    public void setConceptodeapoyosolicitado(String conceptodeapoyosolicitado) {
        this.conceptodeapoyosolicitado = conceptodeapoyosolicitado;
    }

    public int getConceptoid() {
        return conceptoid;
    }

    public void setConceptoid(int conceptoid) {
        this.conceptoid = conceptoid;
    }

    public String getCostounitario() {
        return costounitario;
    }

    public void setCostounitario(String costounitario) {
        this.costounitario = costounitario;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getInversiontotal() {
        return inversiontotal;
    }

    public void setInversiontotal(String inversiontotal) {
        this.inversiontotal = inversiontotal;
    }

    public String getMontoapoyo() {
        return montoapoyo;
    }

    public void setMontoapoyo(String montoapoyo) {
        this.montoapoyo = montoapoyo;
    }

    public int getNuestrasmanosid() {
        return nuestrasmanosid;
    }

    public void setNuestrasmanosid(int nuestrasmanosid) {
        this.nuestrasmanosid = nuestrasmanosid;
    }

    public String getOtroapoyogubernamental() {
        return otroapoyogubernamental;
    }

    public void setOtroapoyogubernamental(String otroapoyogubernamental) {
        this.otroapoyogubernamental = otroapoyogubernamental;
    }

    public int getConcepto() {
        return concepto;
    }

    public void setConcepto(int concepto) {
        this.concepto = concepto;
    }

    public String getSubconcepto() {
        return subconcepto;
    }

    public void setSubconcepto(String subconcepto) {
        this.subconcepto = subconcepto;
    }

    public String getSubconceptodeapoyosolicitado() {
        return subconceptodeapoyosolicitado;
    }

    public void setSubconceptodeapoyosolicitado(String subconceptodeapoyosolicitado) {
        this.subconceptodeapoyosolicitado = subconceptodeapoyosolicitado;
    }

    public String getTypeConcept() {
        return typeConcept;
    }

    public void setTypeConcept(String typeConcept) {
        this.typeConcept = typeConcept;
    }
}
