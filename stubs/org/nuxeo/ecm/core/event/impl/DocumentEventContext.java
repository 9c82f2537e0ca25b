// Stand-in for Nuxeo's DocumentEventContext.
package org.nuxeo.ecm.core.event.impl;

import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.event.EventContext;

public class DocumentEventContext extends EventContext {

    private final DocumentModel source;

    /**
     * Takes only the source document; Nuxeo's constructor also takes a session and a principal.
     */
    public DocumentEventContext(DocumentModel source) {
        this.source = source;
    }

    public DocumentModel getSourceDocument() {
        return source;
    }
}
