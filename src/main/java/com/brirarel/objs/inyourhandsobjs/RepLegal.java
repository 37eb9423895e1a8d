/*
 * Holds curpRep and emailRep Strings plus a nested ComplementariosRep; the getters and setters
 * pass references through, so the nested object is shared, not copied, and stays null until
 * setComplementariosRep is called.
 */
package com.brirarel.objs.inyourhandsobjs;

public class RepLegal {

    private ComplementariosRep complementariosRep;
    private String curpRep;
    private String emailRep;

    public ComplementariosRep getComplementariosRep() {
        return complementariosRep;
    }

    public String getCurpRep() {
        return curpRep;
    }

    public String getEmailRep() {
        return emailRep;
    }

    public void setComplementariosRep(ComplementariosRep complementariosRep) {
        this.complementariosRep = complementariosRep;
    }

    public void setCurpRep(String curpRep) {
        this.curpRep = curpRep;
    }

    public void setEmailRep(String emailRep) {
        this.emailRep = emailRep;
    }

}
