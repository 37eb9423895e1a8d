/*
 * Holds a user record with a success code and a message alongside the user and organization
 * fields. All of them are set through setters after the empty constructor runs. success and
 * idUsuario start at 0 and the Strings start null until set.
 */
package com.brirarel.db.models;

public class UsuariosPadron {

    private int idUsuario, success;
    /**
     * id_nu_organizacion is a String while idUsuario is an int, so the two ids cannot be compared
     * or swapped without conversion.
     */
    private String message, usuario, id_nu_organizacion, organizacion;

    public UsuariosPadron() {

    }

    public int getIdUsuario() {
        return idUsuario;
    }

    public String getId_nu_organizacion() {
        return id_nu_organizacion;
    }

    public String getMessage() {
        return message;
    }

    public String getOrganizacion() {
        return organizacion;
    }

    public int getSuccess() {
        return success;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setIdUsuario(int idUsuario) {
        this.idUsuario = idUsuario;
    }

    public void setId_nu_organizacion(String id_nu_organizacion) {
        this.id_nu_organizacion = id_nu_organizacion;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrganizacion(String organizacion) {
        this.organizacion = organizacion;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

}
