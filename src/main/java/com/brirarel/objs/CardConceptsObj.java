package com.brirarel.objs;

/**
 * Holds one benefit's name and description plus three monetary amounts as doubles. No amount is
 * computed from the others or checked against them.
 */
public class CardConceptsObj {
    private String nombrebeneficio;
    private String descripcionbeneficio;
    /**
     * Primitive doubles default to 0.0, so an unset amount cannot be told apart from a real zero.
     * Binary rounding also applies, for example 0.1 + 0.2 is not exactly 0.3.
     */
    private double montodeapoyo;
    private double aportacionproductor;
    private double inversiontotal;

    public double getAportacionproductor() {
        return aportacionproductor;
    }

    public String getDescripcionbeneficio() {
        return descripcionbeneficio;
    }

    public double getInversiontotal() {
        return inversiontotal;
    }

    public double getMontodeapoyo() {
        return montodeapoyo;
    }

    public String getNombrebeneficio() {
        return nombrebeneficio;
    }

    public void setAportacionproductor(double aportacionproductor) {
        this.aportacionproductor = aportacionproductor;
    }

    public void setDescripcionbeneficio(String descripcionbeneficio) {
        this.descripcionbeneficio = descripcionbeneficio;
    }

    public void setInversiontotal(double inversiontotal) {
        this.inversiontotal = inversiontotal;
    }

    public void setMontodeapoyo(double montodeapoyo) {
        this.montodeapoyo = montodeapoyo;
    }

    /**
     * The parameter is named like a getter, but the method simply stores the name it is given.
     */
    public void setNombrebeneficio(String getNombrebeneficio) {
        this.nombrebeneficio = getNombrebeneficio;
    }
}
