/*
 * Serializable form holder whose constructor sets tel and email to empty strings. The four
 * GenricObj fields and the CurpData stay null until set.
 */
package com.brirarel.objs;

import java.io.Serializable;

public class PadronFormObj implements Serializable {

    public String tel;
    public String email;
    public GenricObj tipoTel;
    public GenricObj compania;
    public GenricObj aprender;
    public GenricObj escol;
    public CurpData curp;

    public PadronFormObj(){

        this.tel = "";
        this.email = "";
    }

}
