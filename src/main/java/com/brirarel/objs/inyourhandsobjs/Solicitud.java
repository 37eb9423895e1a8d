/*
 * Bundles a list of Concepto with single Documentos, Parametros and Proyecto objects, each behind
 * a getter and setter that store the reference without copying it.
 */
package com.brirarel.objs.inyourhandsobjs;

import java.util.List;

public class Solicitud {

    /**
     * Starts null rather than empty, so iterating it before setConceptos runs throws
     * NullPointerException.
     */
    private List<Concepto> conceptos = null;
    private Documentos documentos;
    private Parametros parametros;
    private Proyecto proyecto;

    public List<Concepto> getConceptos() {
        return conceptos;
    }

    public Documentos getDocumentos() {
        return documentos;
    }

    public Parametros getParametros() {
        return parametros;
    }

    public Proyecto getProyecto() {
        return proyecto;
    }

    public void setConceptos(List<Concepto> conceptos) {
        this.conceptos = conceptos;
    }

    public void setDocumentos(Documentos documentos) {
        this.documentos = documentos;
    }

    public void setParametros(Parametros parametros) {
        this.parametros = parametros;
    }

    public void setProyecto(Proyecto proyecto) {
        this.proyecto = proyecto;
    }

}
