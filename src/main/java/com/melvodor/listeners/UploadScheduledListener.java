/*
 * Reacts to any event it is registered for, whatever its name, by asking MoveDocumentsService to
 * scan the upload folders and submit bulk moves; the event name is only logged.
 */
package com.melvodor.listeners;

import com.melvodor.services.MoveDocumentsService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.nuxeo.ecm.core.event.Event;
import org.nuxeo.ecm.core.event.EventListener;
import org.nuxeo.runtime.api.Framework;

public class UploadScheduledListener implements EventListener {

    private final Logger logger = LogManager.getLogger(getClass());

    @Override
    public void handleEvent(Event event) {
        logger.debug("Upload scheduled event received: {}", event.getName());
        MoveDocumentsService moveDocumentsService = Framework.getService(MoveDocumentsService.class);
        moveDocumentsService.moveDocuments();
    }
}
