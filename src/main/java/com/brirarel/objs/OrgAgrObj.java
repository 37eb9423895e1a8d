/*
 * Serializable record of two ints and a name; the constructor sets nothing.
 */
package com.brirarel.objs;

import java.io.Serializable;

public class OrgAgrObj implements Serializable {

    public int id;
    public String name;
    public int isOrg;

    public OrgAgrObj(){

    }

}
