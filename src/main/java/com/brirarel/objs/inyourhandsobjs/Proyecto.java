/*
 * Holds four scalar fields plus a list of UbicacionProyecto entries, all behind getters and
 * setters that pass references straight through. fechaRecepcion is a plain String, so no date
 * format is parsed or checked here.
 */
package com.brirarel.objs.inyourhandsobjs;

import java.util.List;

public class Proyecto {

    private String fechaRecepcion;
    private String nombreProyecto;
    private String objetivoProyecto;
    /**
     * Boxed, so null until set.
     */
    private Integer tipoProyecto;
    /**
     * Starts null, not empty; the getter returns the caller's own list object, so additions
     * through it change this Proyecto.
     */
    private List<UbicacionProyecto> ubicacionProyecto = null;

    public String getFechaRecepcion() {
        return fechaRecepcion;
    }

    public String getNombreProyecto() {
        return nombreProyecto;
    }

    public String getObjetivoProyecto() {
        return objetivoProyecto;
    }

    public Integer getTipoProyecto() {
        return tipoProyecto;
    }

    public List<UbicacionProyecto> getUbicacionProyecto() {
        return ubicacionProyecto;
    }

    public void setFechaRecepcion(String fechaRecepcion) {
        this.fechaRecepcion = fechaRecepcion;
    }

    public void setNombreProyecto(String nombreProyecto) {
        this.nombreProyecto = nombreProyecto;
    }

    public void setObjetivoProyecto(String objetivoProyecto) {
        this.objetivoProyecto = objetivoProyecto;
    }

    public void setTipoProyecto(Integer tipoProyecto) {
        this.tipoProyecto = tipoProyecto;
    }

    public void setUbicacionProyecto(List<UbicacionProyecto> ubicacionProyecto) {
        this.ubicacionProyecto = ubicacionProyecto;
    }

}
