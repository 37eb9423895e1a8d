/*
 * Public-field record mixing Strings, ints and a boxed Double. The empty constructor sets nothing,
 * so the ints read 0 and the Strings and superficie read null.
 */
package com.brirarel.objs;

public class RegSolicitudObj {

    public String cader;
    public String curp;
    public String curpSolicitante;
    public String emailSolicitante;
    public int estado;
    public String estadoNombre;
    public String ife;
    public int indigena;
    public int municipio;
    public String municipioNombre;
    public String nombreCompleto;
    public String organizacion;
    public int organizacionID;
    public String propiedad;
    /**
     * A boxed Double, so unboxing it while it is null throws NullPointerException.
     */
    public Double superficie;
    public String telefonoSolicitante;
    public String tipo;
    public String acuseEstatal;
    public String pagueteTecnologico;
    public String ventanilla;
    public String ventanillaNombre;
    public int cultivo;

    public RegSolicitudObj(){


    }

}
