/*
 * Groups five Integer fields with a nested Solicitante, each behind a getter and setter that store
 * the reference as given. The Solicitante is shared, not copied: getSolicitante returns the same
 * object, so changes made through it show in this Parametros.
 */
package com.brirarel.objs.inyourhandsobjs;

public class Parametros {

    private Integer nuAnio;
    private Integer nuComponente;
    private Integer nuEstado;
    private Integer nuInstancia;
    private Integer nuPrograma;
    /**
     * Null until setSolicitante runs, so callers must check it before reading its fields.
     */
    private Solicitante solicitante;

    public Integer getNuAnio() {
        return nuAnio;
    }

    public Integer getNuComponente() {
        return nuComponente;
    }

    public Integer getNuEstado() {
        return nuEstado;
    }

    public Integer getNuInstancia() {
        return nuInstancia;
    }

    public Integer getNuPrograma() {
        return nuPrograma;
    }

    public Solicitante getSolicitante() {
        return solicitante;
    }

    public void setNuAnio(Integer nuAnio) {
        this.nuAnio = nuAnio;
    }

    public void setNuComponente(Integer nuComponente) {
        this.nuComponente = nuComponente;
    }

    public void setNuEstado(Integer nuEstado) {
        this.nuEstado = nuEstado;
    }

    public void setNuInstancia(Integer nuInstancia) {
        this.nuInstancia = nuInstancia;
    }

    public void setNuPrograma(Integer nuPrograma) {
        this.nuPrograma = nuPrograma;
    }

    public void setSolicitante(Solicitante solicitante) {
        this.solicitante = solicitante;
    }

}
