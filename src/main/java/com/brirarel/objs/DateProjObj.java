/*
 * Plain holder for a description, two date values kept as unparsed Strings and an int, all reached
 * through getter and setter pairs with no format checks.
 */
package com.brirarel.objs;

public class DateProjObj {
    private String descripcion;
    private String fechafin;
    private String fechainicio;

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getFechafin() {
        return fechafin;
    }

    public void setFechafin(String fechafin) {
        this.fechafin = fechafin;
    }

    public String getFechainicio() {
        return fechainicio;
    }

    public void setFechainicio(String fechainicio) {
        this.fechainicio = fechainicio;
    }

    /**
     * Unlike the String fields above, this int defaults to 0, so an unset value reads as 0 rather
     * than null.
     */
    public int getIdnutipofecha() {
        return idnutipofecha;
    }

    public void setIdnutipofecha(int idnutipofecha) {
        this.idnutipofecha = idnutipofecha;
    }

    private int idnutipofecha;
}
