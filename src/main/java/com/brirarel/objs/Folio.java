/*
 * Public-field record holding a ConceptoObj, an int level and three Strings.
 */
package com.brirarel.objs;

public class Folio {

    public String folio;
    public ConceptoObj conceptos;
    public int level;
    public String programa;
    public String componente;

}
