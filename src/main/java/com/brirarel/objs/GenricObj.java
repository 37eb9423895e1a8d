/*
 * Serializable record of an int, a String and a boolean. toString returns only the String field,
 * which may be null.
 */
package com.brirarel.objs;

import java.io.Serializable;

public class GenricObj implements Serializable {

    public int id;
    public String desc;
    public boolean flag;

    public GenricObj(){

    }

    public String toString() {
        return desc;
    }

}
