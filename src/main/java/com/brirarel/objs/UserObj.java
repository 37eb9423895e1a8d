/*
 * Public mutable record with no methods; every field is a String except the boolean extranjero, so
 * values such as hectareas and cp are held as text and start null.
 */
package com.brirarel.objs;

public class UserObj {

    public String tipopersona;
    public String nick, password,rfc,curp;
    public boolean extranjero;
    public String telefonofijo;
    public String telefono;
    public String email;
    public String apellidop;
    public String apellidom;
    public String nombre;
    public String sexo;
    public String razonsocial;
    public String hectareas;
    public String tipoperfil;
    public String tipofigurajuridica;
    public String tipoperfilotro;
    public String tipofigurajuridicaotro;
    public String sectorinteres;
    public String paginaweb;
    public String cp;
}
