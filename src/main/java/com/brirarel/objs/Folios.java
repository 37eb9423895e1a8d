/*
 * Holds a nullable Integer and two lists that start null rather than empty.
 */
package com.brirarel.objs;

import java.util.List;

public class Folios {

    public Integer ok;
    public List<Folio> folios = null;
    public List<Object> messages = null;

}
