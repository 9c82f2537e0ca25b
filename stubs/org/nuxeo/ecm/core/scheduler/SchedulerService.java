// Stand-in for Nuxeo's SchedulerService: fire sends a schedule's event now, as its timer would.
package org.nuxeo.ecm.core.scheduler;

import java.util.HashMap;
import java.util.Map;

import org.nuxeo.ecm.core.event.Event;
import org.nuxeo.ecm.core.event.EventContext;
import org.nuxeo.ecm.core.event.EventService;
import org.nuxeo.runtime.api.Framework;

public class SchedulerService {

    public final Map<String, String> events = new HashMap<>();

    public void fire(String id) {
        Framework.getService(EventService.class).fireEvent(new Event(events.get(id), new EventContext()));
    }
}
