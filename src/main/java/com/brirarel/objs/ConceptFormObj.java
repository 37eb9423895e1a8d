/*
 * Mutable row for one requested support concept. It holds text fields (concept, subconcept, key,
 * brand, model, description, type), double amounts and an int id. The amounts are quantity, unit
 * cost, total investment, support (split into government, federal, state and other), and producer
 * contribution. No amount is derived from another, so any relation between them is up to the
 * caller.
 */
package com.brirarel.objs;

public class ConceptFormObj {
    private String concepto;
    /**
     * Because quantity is a double, fractional amounts are accepted as they are.
     */
    private double cantidad_solicitada;
    private double costo_unitario;
    /**
     * Not computed from quantity and unit cost. For example, setting 2 and 150.0 leaves this at
     * 0.0 until it is set explicitly.
     */
    private double inversion_total;
    private double monto_apoyo;
    /**
     * The government, federal, state and other-government support values are independent fields,
     * and their sum is never checked against monto_apoyo.
     */
    private double apoyo_gubernamental;
    private double apoyo_federal;
    private double apoyo_estatal;
    private String marca;
    private String modelo;
    private double aportacion_productor;
    private String descripcion;
    /**
     * A free String with no fixed set of values enforced.
     */
    private String typeConcept;
    private double otro_apoyo_gubernamental;
    private String clave;
    private String subconcepto;
    /**
     * The field is named conceptoid, but its accessors are getIdconcepto and setIdconcepto, so
     * bean property names derived from the accessors differ from the field name.
     */
    private int conceptoid;


    public double getAportacion_productor() {
        return aportacion_productor;
    }

    public double getApoyo_estatal() {
        return apoyo_estatal;
    }

    public double getApoyo_federal() {
        return apoyo_federal;
    }

    public double getApoyo_gubernamental() {
        return apoyo_gubernamental;
    }

    public double getCantidad_solicitada() {
        return cantidad_solicitada;
    }

    public String getClave() {
        return clave;
    }

    public String getConcepto() {
        return concepto;
    }

    public double getCosto_unitario() {
        return costo_unitario;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public double getInversion_total() {
        return inversion_total;
    }

    public String getMarca() {
        return marca;
    }

    public String getModelo() {
        return modelo;
    }

    public double getMonto_apoyo() {
        return monto_apoyo;
    }

    public double getOtro_apoyo_gubernamental() {
        return otro_apoyo_gubernamental;
    }

    public String getSubconcepto() {
        return subconcepto;
    }

    public String getTypeConcept() {
        return typeConcept;
    }

    public int getIdconcepto() {
        return conceptoid;
    }

    public void setAportacion_productor(double aportacion_productor) {
        this.aportacion_productor = aportacion_productor;
    }

    public void setApoyo_estatal(double apoyo_estatal) {
        this.apoyo_estatal = apoyo_estatal;
    }

    public void setApoyo_federal(double apoyo_federal) {
        this.apoyo_federal = apoyo_federal;
    }

    public void setApoyo_gubernamental(double apoyo_gubernamental) {
        this.apoyo_gubernamental = apoyo_gubernamental;
    }

    public void setCantidad_solicitada(double cantidad_solicitada) {
        this.cantidad_solicitada = cantidad_solicitada;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public void setConcepto(String concepto) {
        this.concepto = concepto;
    }

    public void setCosto_unitario(double costo_unitario) {
        this.costo_unitario = costo_unitario;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setInversion_total(double inversion_total) {
        this.inversion_total = inversion_total;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public void setMonto_apoyo(double monto_apoyo) {
        this.monto_apoyo = monto_apoyo;
    }

    public void setOtro_apoyo_gubernamental(double otro_apoyo_gubernamental) {
        this.otro_apoyo_gubernamental = otro_apoyo_gubernamental;
    }

    public void setSubconcepto(String subconcepto) {
        this.subconcepto = subconcepto;
    }

    public void setTypeConcept(String typeConcept) {
        this.typeConcept = typeConcept;
    }

    public void setIdconcepto(int conceptoid) {
        this.conceptoid = conceptoid;
    }
}
