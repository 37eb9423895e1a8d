/*
 * Plain holder pairing an int id with a String name through getters and setters, with no
 * validation. An unset id reads as 0 and an unset name as null.
 */
package com.brirarel.objs;

public class EntidadFederativaObj {
    private int id_nu_entidad_federativa;
    private String ln_nombre_entidad_federativa;


    public int getId_nu_entidad_federativa() {
        return id_nu_entidad_federativa;
    }

    public String getLn_nombre_entidad_federativa() {
        return ln_nombre_entidad_federativa;
    }


    public void setId_nu_entidad_federativa(int id_nu_entidad_federativa) {
        this.id_nu_entidad_federativa = id_nu_entidad_federativa;
    }

    public void setLn_nombre_entidad_federativa(String ln_nombre_entidad_federativa) {
        this.ln_nombre_entidad_federativa = ln_nombre_entidad_federativa;
    }
}
