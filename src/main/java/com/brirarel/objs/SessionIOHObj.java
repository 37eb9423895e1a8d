/*
 * Bean of a boolean, four Strings and three ints, each behind a getter and setter that store
 * values with no checks.
 */
package com.brirarel.objs;

public class SessionIOHObj {
    private String message;
    /**
     * Defaults to false, so isSuccess() returns false on an instance that nobody has filled in.
     */
    private boolean success;
    private String usuario;
    private String organizacion;
    /**
     * The three int ids default to 0, so a stored 0 cannot be told apart from an id that was never
     * set.
     */
    private int id_nu_organizacion;
    private int idUsuario;
    private String nombreEntidad;
    private int idEntidad;

    public int getIdEntidad() {
        return idEntidad;
    }

    public int getIdUsuario() {
        return idUsuario;
    }

    public int getId_nu_organizacion() {
        return id_nu_organizacion;
    }

    public String getMessage() {
        return message;
    }

    public String getNombreEntidad() {
        return nombreEntidad;
    }

    public String getOrganizacion() {
        return organizacion;
    }

    public String getUsuario() {
        return usuario;
    }

    /**
     * This boolean getter uses the is- prefix, so JavaBeans-style introspection sees the property
     * as success.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setIdEntidad(int idEntidad) {
        this.idEntidad = idEntidad;
    }

    public void setIdUsuario(int idUsuario) {
        this.idUsuario = idUsuario;
    }

    public void setId_nu_organizacion(int id_nu_organizacion) {
        this.id_nu_organizacion = id_nu_organizacion;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNombreEntidad(String nombreEntidad) {
        this.nombreEntidad = nombreEntidad;
    }

    public void setOrganizacion(String organizacion) {
        this.organizacion = organizacion;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }
}
