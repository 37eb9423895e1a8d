/*
 * Bean of three doubles and two Strings behind getters and setters. The doubles start at 0.0 and
 * the Strings at null.
 */
package com.brirarel.objs;

public class ItemConcept {
    /**
     * No setter checks that the three amounts agree with each other. Each double is stored exactly
     * as passed, including negative, NaN or infinite values.
     */
    private double aportacion_productor;
    private String descripcion;
    private double inversion_total;
    private double monto_apoyo;
    private String titulo;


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

    public String getTitulo() {
        return titulo;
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

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }
}
