// Stand-in for Nuxeo's EventService: calls an event's listeners, in order, at once.
package org.nuxeo.ecm.core.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventService {

    private final Map<String, List<EventListener>> listeners = new HashMap<>();

    public void addListener(String event, EventListener listener) {
        listeners.computeIfAbsent(event, e -> new ArrayList<>()).add(listener);
    }

    public void fireEvent(Event event) {
        listeners.getOrDefault(event.getName(), List.of()).forEach(listener -> listener.handleEvent(event));
    }
}
