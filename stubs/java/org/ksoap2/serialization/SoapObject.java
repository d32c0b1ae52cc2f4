/* Stand-in for ksoap2-android's SoapObject (library not served): a named element with ordered properties. */
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {

    private final String namespace;
    private final String name;
    private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        // A repeated name overwrites the earlier value here, while ksoap2 keeps both.
        properties.put(name, value);
        return this;
    }

    public Object getProperty(String name) {
        // A missing name gives null here, while ksoap2 throws for it.
        return properties.get(name);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    /** The properties in the order they were added (used by the transport to write the request). */
    public Map<String, Object> getProperties() {
        return properties;
    }
}
