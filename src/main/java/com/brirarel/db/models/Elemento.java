/*
 * A mutable record of a name, a visit count, two date strings and an int id, filled by one of
 * three constructors or through setters.
 */
package com.brirarel.db.models;

public class Elemento {

    private String elementonombre;
    private int elementovisitas;
    /**
     * Both dates are kept as unparsed text, so no ordering between elementofecha and
     * elementofechamod is checked.
     */
    private String elementofecha;
    private String elementofechamod;
    private int elementoid;

    /**
     * Leaves every String null and both ints 0.
     */
    public Elemento() {

    }

    /**
     * Omits the id, so elementoid stays 0 until setElementoid is called.
     */
    public Elemento(String elementonombre, int elementovisitas, String elementofecha, String elementofechamod) {
        this.elementonombre = elementonombre;
        this.elementovisitas = elementovisitas;
        this.elementofecha = elementofecha;
        this.elementofechamod = elementofechamod;
    }

    /**
     * Like the four-argument form but also sets elementoid, which comes first in this argument
     * list.
     */
    public Elemento(int elementoid, String elementonombre, int elementovisitas, String elementofecha, String elementofechamod) {
        this.elementoid = elementoid;
        this.elementonombre = elementonombre;
        this.elementovisitas = elementovisitas;
        this.elementofecha = elementofecha;
        this.elementofechamod = elementofechamod;
    }

    public String getElementofecha() {
        return elementofecha;
    }

    public String getElementofechamod() {
        return elementofechamod;
    }

    public int getElementoid() {
        return elementoid;
    }

    public String getElementonombre() {
        return elementonombre;
    }

    public int getElementovisitas() {
        return elementovisitas;
    }

    public void setElementofecha(String elementofecha) {
        this.elementofecha = elementofecha;
    }

    public void setElementofechamod(String elementofechamod) {
        this.elementofechamod = elementofechamod;
    }

    public void setElementoid(int elementoid) {
        this.elementoid = elementoid;
    }

    public void setElementonombre(String elementonombre) {
        this.elementonombre = elementonombre;
    }

    public void setElementovisitas(int elementovisitas) {
        this.elementovisitas = elementovisitas;
    }
}
