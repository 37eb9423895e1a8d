/*
 * Bean pairing an int id with a String description through plain getters and setters. An unset id
 * reads 0 and an unset description reads null.
 */
package com.brirarel.objs;

public class TipoAsentamientoObj {

    private int idnutipo_asentamiento;
    private String lndescripcion;

    public int getIdnutipo_asentamiento() {
        return idnutipo_asentamiento;
    }

    public String getLndescripcion() {
        return lndescripcion;
    }

    public void setIdnutipo_asentamiento(int idnutipo_asentamiento) {
        this.idnutipo_asentamiento = idnutipo_asentamiento;
    }

    public void setLndescripcion(String lndescripcion) {
        this.lndescripcion = lndescripcion;
    }


}
