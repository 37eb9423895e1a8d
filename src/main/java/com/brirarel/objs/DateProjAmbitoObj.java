/*
 * Plain holder of one String and one int, each behind a getter and setter pair. The fields are
 * declared below their accessors and start as null and 0.
 */
package com.brirarel.objs;

public class DateProjAmbitoObj {
    public String getSndescripciionambito() {
        return sndescripciionambito;
    }

    public void setSndescripciionambito(String sndescripciionambito) {
        this.sndescripciionambito = sndescripciionambito;
    }

    private String sndescripciionambito;

    public int getIdnutipoambito() {
        return idnutipoambito;
    }

    public void setIdnutipoambito(int idnutipoambito) {
        this.idnutipoambito = idnutipoambito;
    }

    private int idnutipoambito;
}
