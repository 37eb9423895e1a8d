/*
 * Mirrors Complementarios with Rep-suffixed names: two boxed Integer fields behind getters and
 * setters that store and return the reference unchanged. Nothing is validated, so null is accepted
 * and is also the starting value.
 */
package com.brirarel.objs.inyourhandsobjs;

public class ComplementariosRep {

    private Integer idOrganizacionRep;
    private Integer perteneceAOrganizacionRep;

    public Integer getIdOrganizacionRep() {
        return idOrganizacionRep;
    }

    public Integer getPerteneceAOrganizacionRep() {
        return perteneceAOrganizacionRep;
    }

    public void setIdOrganizacionRep(Integer idOrganizacionRep) {
        this.idOrganizacionRep = idOrganizacionRep;
    }

    public void setPerteneceAOrganizacionRep(Integer perteneceAOrganizacionRep) {
        this.perteneceAOrganizacionRep = perteneceAOrganizacionRep;
    }

}
