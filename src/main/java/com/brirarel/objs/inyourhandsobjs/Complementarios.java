/*
 * Holds two nullable Integer fields behind plain getters and setters; as boxed Integers they start
 * null, so callers unboxing them to int must check for null first.
 */
package com.brirarel.objs.inyourhandsobjs;

public class Complementarios {

    private Integer idOrganizacion;
    private Integer perteneceAOrganizacion;

    public Integer getIdOrganizacion() {
        return idOrganizacion;
    }

    public Integer getPerteneceAOrganizacion() {
        return perteneceAOrganizacion;
    }

    public void setIdOrganizacion(Integer idOrganizacion) {
        this.idOrganizacion = idOrganizacion;
    }

    public void setPerteneceAOrganizacion(Integer perteneceAOrganizacion) {
        this.perteneceAOrganizacion = perteneceAOrganizacion;
    }
}
