/*
 * Bean holding two int ids and four Strings, filled either through setters or through one of two
 * constructors. The five-argument constructor sets elementoid and the four-argument one leaves it
 * at 0. Neither constructor sets componenteId, which stays null until setComponenteId runs.
 */
package com.brirarel.objs;

public class MostRequestedConcept {
    private String componenteId;
    private String conceptobeneficioimporte;
    private int conceptoid;
    private String conceptomontomaxgral;
    private String conceptotitulo;
    private int elementoid;

    public MostRequestedConcept() {
    }

    /**
     * The first parameter, named elementId, goes into elementoid, and the last one, importe, goes
     * into conceptobeneficioimporte. For example, new MostRequestedConcept(3, 7, t, m, i) gives
     * elementoid 3 and conceptoid 7.
     */
    public MostRequestedConcept(int elementId, int conceptoid, String conceptotitulo, String conceptomontomaxgral, String importe){
        this.elementoid = elementId;
        this.conceptoid = conceptoid;
        this.conceptotitulo = conceptotitulo;
        this.conceptomontomaxgral = conceptomontomaxgral;
        this.conceptobeneficioimporte = importe;
    }

    /**
     * Same as above but without the element id, so getElementoid() returns 0 for objects built
     * here.
     */
    public MostRequestedConcept(int conceptoid, String conceptotitulo, String conceptomontomaxgral, String importe){
        this.conceptoid = conceptoid;
        this.conceptotitulo = conceptotitulo;
        this.conceptomontomaxgral = conceptomontomaxgral;
        this.conceptobeneficioimporte = importe;
    }

    public String getComponenteId() {
        return componenteId;
    }

    public String getConceptobeneficioimporte() {
        return conceptobeneficioimporte;
    }

    public int getConceptoid() {
        return conceptoid;
    }

    public String getConceptomontomaxgral() {
        return conceptomontomaxgral;
    }

    public String getConceptotitulo() {
        return conceptotitulo;
    }

    public int getElementoid() {
        return elementoid;
    }

    public void setComponenteId(String componenteId) {
        this.componenteId = componenteId;
    }

    public void setConceptobeneficioimporte(String conceptobeneficioimporte) {
        this.conceptobeneficioimporte = conceptobeneficioimporte;
    }

    public void setConceptoid(int conceptoid) {
        this.conceptoid = conceptoid;
    }

    public void setConceptomontomaxgral(String conceptomontomaxgral) {
        this.conceptomontomaxgral = conceptomontomaxgral;
    }

    public void setConceptotitulo(String conceptotitulo) {
        this.conceptotitulo = conceptotitulo;
    }

    public void setElementoid(int elementoid) {
        this.elementoid = elementoid;
    }
}
