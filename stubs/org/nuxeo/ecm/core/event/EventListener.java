// Stand-in for Nuxeo's EventListener.
package org.nuxeo.ecm.core.event;

public interface EventListener {

    void handleEvent(Event event);
}
