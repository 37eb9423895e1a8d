/*
 * Four public String fields for one concept's name, status, amount and amount label.
 */
package com.brirarel.objs;

public class ConceptoObj {
    public String concepto;
    public String status;
    public String monto;
    public String montoLabel;
}
