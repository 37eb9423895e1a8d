/*
 * Pairs id with nombre; both start as empty strings rather than null.
 */
package com.brirarel.objs;

public class TypePersonObj {
    public String id = "";
    public String nombre = "";
}
