/*
 * Contract for relocating uploaded content: moveDocuments finds the work and schedules it, while
 * moveDocument places a single document and is called once per item by the bulk computation.
 */
package com.melvodor.services;

import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;

public interface MoveDocumentsService {

    /**
     * Searches for upload folders and move the uploaded documents to the collection folder.
     */
    void moveDocuments();

    /**
     * Moves an uploaded document to the collection folder in Year / Month / Day folders
     * based on the document creation date.
     */
    DocumentModel moveDocument(CoreSession session, DocumentModel doc);
}
