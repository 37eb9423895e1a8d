/*
 * Id and name, both Strings, both null until assigned.
 */
package com.brirarel.objs;

public class OrganizacionObj {

    public String id;
    public String nombre;

    public OrganizacionObj(){

    }
}
