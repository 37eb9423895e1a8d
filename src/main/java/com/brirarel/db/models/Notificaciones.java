/*
 * A mutable record of five Strings, each with a plain getter and setter and no checks; all start
 * null.
 */
package com.brirarel.db.models;

public class Notificaciones {

    private String fechaapertura;
    private String fechacierre;
    /**
     * porcentaje and conceptoId are text, so any numeric use needs parsing first, and a value like
     * "50%" is stored exactly as given.
     */
    private String porcentaje;
    private String cultivo;
    private String conceptoId;

    public String getConceptoId() {
        return conceptoId;
    }

    public void setConceptoId(String conceptoId) {
        this.conceptoId = conceptoId;
    }

    public String getFechaapertura() {
        return fechaapertura;
    }

    public void setFechaapertura(String fechaapertura) {
        this.fechaapertura = fechaapertura;
    }

    public String getFechacierre() {
        return fechacierre;
    }

    public void setFechacierre(String fechacierre) {
        this.fechacierre = fechacierre;
    }

    public String getPorcentaje() {
        return porcentaje;
    }

    public void setPorcentaje(String porcentaje) {
        this.porcentaje = porcentaje;
    }

    public String getCultivo() {
        return cultivo;
    }

    public void setCultivo(String cultivo) {
        this.cultivo = cultivo;
    }
}
