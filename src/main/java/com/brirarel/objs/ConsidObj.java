/*
 * Serializable record whose constructor starts the description as an empty string, not null.
 */
package com.brirarel.objs;

import java.io.Serializable;

public class ConsidObj implements Serializable{

    public boolean flag;
    public String conceptoconsideraciondesc;
    public int conceptoconsideracionid;

    public ConsidObj(){

        this.conceptoconsideraciondesc = "";
    }

}
