/*
 * Groups four public String fields that callers read and write directly, all starting null.
 */
package com.brirarel.db.models;

public class SolicitudObj {
    public String status;
    public String concepto;
    public String monto;
    public String montoLabel;
}
