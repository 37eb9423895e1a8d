/*
 * Serializable record whose constructor sets all seven String fields to empty strings, so they are
 * non-null from creation. The three int fields keep Java's default of 0 until set.
 */
package com.brirarel.objs;

import java.io.Serializable;

public class CurpData implements Serializable {

    public int pendiente;
    public String sn_primer_apellido;
    public String sn_segundo_apellido;
    public String ln_nombre;
    public String sn_rfc;
    public String dt_fecha_nac_const;
    public String id_sn_genero;
    public String curp;
    public int valida;
    public int estadoId;

    public CurpData(){

        this.sn_primer_apellido = "";
        this.sn_segundo_apellido = "";
        this.ln_nombre = "";
        this.sn_rfc = "";
        this.dt_fecha_nac_const = "";
        this.id_sn_genero = "";
        this.curp = "";

    }

}
