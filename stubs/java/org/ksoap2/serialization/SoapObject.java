// Stand-in for the kSOAP2 library: a SOAP element (namespace, name) with named child properties.
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {
    final String namespace;
    final String name;
    final Map<String, Object> properties = new LinkedHashMap<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /**
     * A repeated name replaces the earlier value here, whereas kSOAP2's SoapObject keeps both as
     * separate properties.
     */
    public void addProperty(PropertyInfo property) {
        properties.put(property.name, property.value);
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public String getPropertyAsString(String name) {
        if (!properties.containsKey(name)) throw new RuntimeException("illegal property: " + name);
        Object value = properties.get(name);
        return value == null ? null : value.toString();
    }
}
