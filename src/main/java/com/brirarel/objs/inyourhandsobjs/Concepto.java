/*
 * Holds thirteen fields, nine boxed Integer and four String, each with a getter and a setter that
 * pass the value straight through. The class derives nothing, so no field is kept consistent with
 * another, and any cross-check among the Integer fields has to happen where the object is filled
 * or read.
 */
package com.brirarel.objs.inyourhandsobjs;

public class Concepto {

    /**
     * Being Integer rather than int, every numeric field starts null and holds only whole numbers;
     * unboxing an unset one into an int throws NullPointerException.
     */
    private Integer aportacionProductor;
    private Integer apoyoEstatal;
    private Integer apoyoFederal;
    private Integer apoyoGubernamental;
    private Integer cantidadSolicitada;
    private String clave;
    private Integer costoUnitario;
    private String descripcion;
    /**
     * inversionTotal is stored, not computed, so it keeps whatever was last set even when
     * costoUnitario or cantidadSolicitada change.
     */
    private Integer inversionTotal;
    private String marca;
    private String modelo;
    private Integer montoApoyo;
    private Integer otroApoyoGubernamental;

    public Integer getAportacionProductor() {
        return aportacionProductor;
    }

    public Integer getApoyoEstatal() {
        return apoyoEstatal;
    }

    public Integer getApoyoFederal() {
        return apoyoFederal;
    }

    public Integer getApoyoGubernamental() {
        return apoyoGubernamental;
    }

    public Integer getCantidadSolicitada() {
        return cantidadSolicitada;
    }

    public String getClave() {
        return clave;
    }

    public Integer getCostoUnitario() {
        return costoUnitario;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public Integer getInversionTotal() {
        return inversionTotal;
    }

    public String getMarca() {
        return marca;
    }

    public String getModelo() {
        return modelo;
    }

    public Integer getMontoApoyo() {
        return montoApoyo;
    }

    public Integer getOtroApoyoGubernamental() {
        return otroApoyoGubernamental;
    }

    /**
     * Setters overwrite without validation, so null, zero and negative values are all accepted.
     */
    public void setAportacionProductor(Integer aportacionProductor) {
        this.aportacionProductor = aportacionProductor;
    }

    public void setApoyoEstatal(Integer apoyoEstatal) {
        this.apoyoEstatal = apoyoEstatal;
    }

    public void setApoyoFederal(Integer apoyoFederal) {
        this.apoyoFederal = apoyoFederal;
    }

    public void setApoyoGubernamental(Integer apoyoGubernamental) {
        this.apoyoGubernamental = apoyoGubernamental;
    }

    public void setCantidadSolicitada(Integer cantidadSolicitada) {
        this.cantidadSolicitada = cantidadSolicitada;
    }

    /**
     * The String setters keep text as given, with no trimming or length check.
     */
    public void setClave(String clave) {
        this.clave = clave;
    }

    public void setCostoUnitario(Integer costoUnitario) {
        this.costoUnitario = costoUnitario;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setInversionTotal(Integer inversionTotal) {
        this.inversionTotal = inversionTotal;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public void setMontoApoyo(Integer montoApoyo) {
        this.montoApoyo = montoApoyo;
    }

    public void setOtroApoyoGubernamental(Integer otroApoyoGubernamental) {
        this.otroApoyoGubernamental = otroApoyoGubernamental;
    }

}
