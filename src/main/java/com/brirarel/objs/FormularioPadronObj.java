/*
 * Bean holding sixteen String fields and two lists, each behind a getter and setter that store and
 * return the reference exactly as given, with no copying, trimming or validation. The field names
 * start with a capital letter, so most setters assign without this. and rely on the lowercase
 * parameter name to avoid shadowing. setCURP and setRFC need this. because their parameters share
 * the field's exact name. Both lists start null, so code that reads them before a setter runs must
 * handle null.
 */
package com.brirarel.objs;

import java.util.List;

public class FormularioPadronObj {

    private String CURP;
    private String Discapacidad;
    private String Email;
    private String Estado;
    private String FechaNacimiento;
    private String Genero;
    private String IdEtnia;
    private String IdModulo;
    private String Nacionalidad;
    private String Nombre;
    private String Organizacion;
    private String PerteneceOrg;
    private String PrimerA;
    private String RFC;
    private String SegundoA;
    private String TipoPersona;
    /**
     * Each of these fields has the same name as its element type. In type positions such as
     * List<ATelefono> the name still means the type, and in expressions it means the field.
     */
    private List<ATelefono> ATelefono = null;
    private List<ADireccion> ADireccion = null;

    public List<ADireccion> getADireccion() {
        return ADireccion;
    }

    public List<ATelefono> getATelefono() {
        return ATelefono;
    }

    public String getCURP() {
        return CURP;
    }

    public String getDiscapacidad() {
        return Discapacidad;
    }

    public String getEmail() {
        return Email;
    }

    public String getEstado() {
        return Estado;
    }

    public String getFechaNacimiento() {
        return FechaNacimiento;
    }

    public String getGenero() {
        return Genero;
    }

    public String getIdEtnia() {
        return IdEtnia;
    }

    public String getIdModulo() {
        return IdModulo;
    }

    public String getNacionalidad() {
        return Nacionalidad;
    }

    public String getNombre() {
        return Nombre;
    }

    public String getOrganizacion() {
        return Organizacion;
    }

    public String getPerteneceOrg() {
        return PerteneceOrg;
    }

    public String getPrimerA() {
        return PrimerA;
    }

    public String getRFC() {
        return RFC;
    }

    public String getSegundoA() {
        return SegundoA;
    }

    public String getTipoPersona() {
        return TipoPersona;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getADireccion.
     */
    public void setADireccion(List<ADireccion> ADireccion) {
        this.ADireccion = ADireccion;
    }

    public void setATelefono(List<ATelefono> ATelefono) {
        this.ATelefono = ATelefono;
    }

    /**
     * The parameter and the field share a name here, so this. is required to reach the field.
     */
    public void setCURP(String CURP) {
        this.CURP = CURP;
    }

    /**
     * The parameter differs from the field only in case, so the bare name on the left is the
     * field. Renaming the parameter to match the field exactly would make this line assign the
     * parameter to itself and leave the field unchanged.
     */
    public void setDiscapacidad(String discapacidad) {
        Discapacidad = discapacidad;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setEstado(String estado) {
        Estado = estado;
    }

    public void setFechaNacimiento(String fechaNacimiento) {
        FechaNacimiento = fechaNacimiento;
    }

    public void setGenero(String genero) {
        Genero = genero;
    }

    public void setIdEtnia(String idEtnia) {
        IdEtnia = idEtnia;
    }

    public void setIdModulo(String idModulo) {
        IdModulo = idModulo;
    }

    public void setNacionalidad(String nacionalidad) {
        Nacionalidad = nacionalidad;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public void setOrganizacion(String organizacion) {
        Organizacion = organizacion;
    }

    public void setPerteneceOrg(String perteneceOrg) {
        PerteneceOrg = perteneceOrg;
    }

    public void setPrimerA(String primerA) {
        PrimerA = primerA;
    }

    public void setRFC(String RFC) {
        this.RFC = RFC;
    }

    public void setSegundoA(String segundoA) {
        SegundoA = segundoA;
    }

    public void setTipoPersona(String tipoPersona) {
        TipoPersona = tipoPersona;
    }

}
