/*
 * Holds only a String-to-Object map, created empty as a mutable HashMap.
 */
package com.brirarel.objs;

import java.util.HashMap;
import java.util.Map;

public class Programa_ {

    public Map<String, Object> additionalProperties = new HashMap<String, Object>();

}
