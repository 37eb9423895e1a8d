/*
 * Holds a description and three double amounts for one support concept, with plain accessors and
 * no relation enforced between the amounts.
 */
package com.brirarel.objs;

public class ConceptodeApoyoObj {
    private String descripcion;
    /**
     * Amounts default to 0.0. Nothing checks that support plus producer contribution equals the
     * total investment, so 600.0 and 400.0 may sit beside any total.
     */
    private double monto_apoyo;
    private double aportacion_productor;
    private double inversion_total;

    public double getAportacion_productor() {
        return aportacion_productor;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public double getInversion_total() {
        return inversion_total;
    }

    public double getMonto_apoyo() {
        return monto_apoyo;
    }

    public void setAportacion_productor(double aportacion_productor) {
        this.aportacion_productor = aportacion_productor;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setInversion_total(double inversion_total) {
        this.inversion_total = inversion_total;
    }

    public void setMonto_apoyo(double monto_apoyo) {
        this.monto_apoyo = monto_apoyo;
    }
}
