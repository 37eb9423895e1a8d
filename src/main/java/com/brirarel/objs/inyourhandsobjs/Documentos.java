/*
 * Holds two boxed Integer fields with plain getters and setters; both start null, and nothing
 * forces either one to be set or to agree with the other.
 */
package com.brirarel.objs.inyourhandsobjs;

public class Documentos {

    private Integer corrienteObligacionSat;
    private Integer excentoObligacionSat;

    public Integer getCorrienteObligacionSat() {
        return corrienteObligacionSat;
    }

    public Integer getExcentoObligacionSat() {
        return excentoObligacionSat;
    }

    public void setCorrienteObligacionSat(Integer corrienteObligacionSat) {
        this.corrienteObligacionSat = corrienteObligacionSat;
    }

    public void setExcentoObligacionSat(Integer excentoObligacionSat) {
        this.excentoObligacionSat = excentoObligacionSat;
    }

}
