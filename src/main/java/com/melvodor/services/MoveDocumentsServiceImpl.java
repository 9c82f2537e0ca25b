/*
 * Scans live upload folders and, for each one that has children, submits a bulk command whose
 * query selects that folder's lmContent children, oldest first. The bulk computation later calls
 * moveDocument for each result. moveDocument climbs from the document to its upload folder and
 * then to the collection. It builds year, month and day folders from dc:created and moves the
 * document into the day folder under its current name. It returns null whenever the hierarchy does
 * not match.
 */
package com.melvodor.services;

import static com.melvodor.constants.ProjectConstants.DC_SCHEMA_CREATED_DATE_PROPERTY;
import static com.melvodor.constants.ProjectConstants.DC_SCHEMA_TITLE_PROPERTY;
import static com.melvodor.constants.ProjectConstants.LM_COLLECTION_DOCTYPE;
import static com.melvodor.constants.ProjectConstants.LM_DAY_DOCTYPE;
import static com.melvodor.constants.ProjectConstants.LM_MONTH_DOCTYPE;
import static com.melvodor.constants.ProjectConstants.LM_UPLOAD_FLDR_DOCTYPE;
import static com.melvodor.constants.ProjectConstants.LM_YEAR_DOCTYPE;

import com.melvodor.actions.MoveDocumentsAction;

import java.util.Calendar;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.nuxeo.ecm.core.api.CoreInstance;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.api.DocumentModelList;
import org.nuxeo.ecm.core.api.PathRef;
import org.nuxeo.ecm.core.bulk.BulkService;
import org.nuxeo.ecm.core.bulk.message.BulkCommand;
import org.nuxeo.runtime.api.Framework;
import org.nuxeo.runtime.model.DefaultComponent;

public class MoveDocumentsServiceImpl extends DefaultComponent implements MoveDocumentsService {

    private final Logger logger = LogManager.getLogger(getClass());

    /**
     * Excludes proxies, versions and trashed folders, so only live upload folders are scanned.
     */
    public static final String UPLOAD_FOLDERS_QUERY = """
            SELECT * from lmUploadFldr
            WHERE ecm:isProxy = 0
            AND ecm:isVersion = 0
            AND ecm:isTrashed = 0""";

    /**
     * %s receives the upload folder's id. Only direct lmContent children match, and ORDER BY
     * dc:created returns them oldest first.
     */
    public static final String UPLOADED_DOCUMENTS_QUERY = """
            SELECT * from Document
            WHERE ecm:primaryType IN ('lmContent')
            AND ecm:parentId = '%s'
            AND ecm:isProxy = 0
            AND ecm:isVersion = 0
            AND ecm:isTrashed = 0
            ORDER BY dc:created""";

    @Override
    public void moveDocuments() {
        logger.debug("Move documents service invoked");
        // A null repository name opens a session on the default repository.
        CoreSession session = CoreInstance.getCoreSession(null);
        DocumentModelList uploadFolders = session.query(UPLOAD_FOLDERS_QUERY);
        for (DocumentModel uploadFolder : uploadFolders) {
            // hasChildren counts children of any type, so a folder holding no lmContent still gets
            // a command whose query returns nothing.
            if (session.hasChildren(uploadFolder.getRef())) {
                runBulkAction(uploadFolder);
            }
        }
    }

    protected void runBulkAction(DocumentModel uploadFolder) {
        logger.debug("Found documents in upload folder: {}", uploadFolder.getPathAsString());
        String query = String.format(UPLOADED_DOCUMENTS_QUERY, uploadFolder.getId());
        // The command is built with ACTION_NAME and runs as the user "system".
        BulkCommand command = new BulkCommand.Builder(MoveDocumentsAction.ACTION_NAME, query, "system").build();
        BulkService bulkService = Framework.getService(BulkService.class);
        // submit only queues the command and returns its id; the moves happen later in the bulk
        // computation.
        String commandId = bulkService.submit(command);
        logger.info("Bulk Command for MoveDocumentsAction submitted id: {}", commandId);
    }

    @Override
    public DocumentModel moveDocument(CoreSession session, DocumentModel doc) {
        logger.debug("Move document {}", doc);
        DocumentModel collectionFolder = getCollectionFolder(session, doc);
        // Returning null instead of throwing means the bulk computation, which counts only
        // NuxeoException, does not record this document as an error.
        if (collectionFolder == null) {
            logger.warn("Collection folder is null for uploaded document {}", doc);
            return null;
        }
        DocumentModel targetFolder = getOrCreateTargetFolder(session, doc, collectionFolder);
        if (targetFolder == null) {
            logger.warn("Target folder is null for uploaded document {}", doc);
            return null;
        }
        DocumentModel movedDoc = session.move(doc.getRef(), targetFolder.getRef(), doc.getName());
        logger.debug("Moved document {} to {}", doc.getPathAsString(), movedDoc.getPathAsString());
        return movedDoc;
    }

    protected DocumentModel getCollectionFolder(CoreSession session, DocumentModel doc) {
        DocumentModel uploadFolder = session.getParentDocument(doc.getRef());
        // The parent must be an upload folder and the grandparent a collection. For a path
        // collection/upload/doc the result is collection; any other shape yields null.
        if (uploadFolder != null && LM_UPLOAD_FLDR_DOCTYPE.equals(uploadFolder.getType())) {
            DocumentModel collectionFolder = session.getParentDocument(uploadFolder.getRef());
            if (collectionFolder == null || !LM_COLLECTION_DOCTYPE.equals(collectionFolder.getType())) {
                return null;
            }
            return collectionFolder;
        }
        return null; // no collection folder found
    }

    protected DocumentModel getOrCreateTargetFolder(
            CoreSession session, DocumentModel doc, DocumentModel collectionFolder) {
        Calendar creationDate = (Calendar) doc.getPropertyValue(DC_SCHEMA_CREATED_DATE_PROPERTY);
        // Calendar.MONTH is zero-based, hence the +1. For example, YEAR 987, MONTH 2 and
        // DAY_OF_MONTH 7 give "0987", "03" and "07".
        String year = String.format("%04d", creationDate.get(Calendar.YEAR));
        String month = String.format("%02d", creationDate.get(Calendar.MONTH) + 1);
        String day = String.format("%02d", creationDate.get(Calendar.DAY_OF_MONTH));

        // Each level is the parent of the next, so the folders are resolved in year, month, day
        // order.
        DocumentModel yearFolder = getOrCreateDoc(session, collectionFolder, year, LM_YEAR_DOCTYPE);
        DocumentModel monthFolder = getOrCreateDoc(session, yearFolder, month, LM_MONTH_DOCTYPE);
        return getOrCreateDoc(session, monthFolder, day, LM_DAY_DOCTYPE);
    }

    /**
     * Returns the document with the given name and type if it exists. Otherwise, the document is created.
     */
    DocumentModel getOrCreateDoc(CoreSession session, DocumentModel parent, String name, String docType) {
        // A child with the same name but a different type is not reused; the code falls through
        // and creates a new document instead.
        if (session.hasChild(parent.getRef(), name)) {
            DocumentModel doc = session.getDocument(new PathRef(parent.getPathAsString() + '/' + name));
            if (docType.equals(doc.getType())) {
                return doc;
            }
        }
        DocumentModel doc = session.createDocumentModel(parent.getPathAsString(), name, docType);
        // The title copies the name, so a month folder named "03" is also titled "03".
        doc.setPropertyValue(DC_SCHEMA_TITLE_PROPERTY, name);
        return session.createDocument(doc);
    }
}
