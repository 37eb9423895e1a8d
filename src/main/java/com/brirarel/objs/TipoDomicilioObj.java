/*
 * Holds an int idntipoambito and a String sndescripcionambito; each getter and setter reads or
 * writes one private field, so the values stay 0 and null until set.
 */
package com.brirarel.objs;

public class TipoDomicilioObj {

    private int idntipoambito;
    private String sndescripcionambito;

    public int getIdntipoambito() {
        return idntipoambito;
    }

    public String getSndescripcionambito() {
        return sndescripcionambito;
    }

    public void setIdntipoambito(int idntipoambito) {
        this.idntipoambito = idntipoambito;
    }

    public void setSndescripcionambito(String sndescripcionambito) {
        this.sndescripcionambito = sndescripcionambito;
    }
}
