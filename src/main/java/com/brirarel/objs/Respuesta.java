/*
 * Nullable Integer plus a String, both null until assigned.
 */
package com.brirarel.objs;

public class Respuesta {

    public Integer ok;
    public String respuesta;

}
