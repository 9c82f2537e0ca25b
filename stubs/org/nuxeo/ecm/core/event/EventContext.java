// Stand-in for Nuxeo's EventContext: an event's named properties.
package org.nuxeo.ecm.core.event;

import java.util.HashMap;
import java.util.Map;

public class EventContext {

    private final Map<String, Object> properties = new HashMap<>();

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }
}
