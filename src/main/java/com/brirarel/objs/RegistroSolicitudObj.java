/*
 * Eleven public String fields, superficie and indigena included, all null after the empty
 * constructor runs.
 */
package com.brirarel.objs;

public class RegistroSolicitudObj {

    public String estado;
    public String municipio;
    public String cultivo;
    public String cader;
    public String curpSolicitante;
    public String telefonoSolicitante;
    public String emailSolicitante;
    public String organizacion;
    public String indigena;
    public String propiedad;
    public String superficie;

    public RegistroSolicitudObj(){

    }

}
