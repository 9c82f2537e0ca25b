/*
 * Builds a small repository and prints what the project does to it. Three dated uploads in a
 * collection are moved by firing the moveUploadedDocuments job, and the collection's local ACL is
 * printed before and after a retitle. The rendition listing operation then runs with no input,
 * with a document, and as a non-administrator. Framework setup and the renditions deployment come
 * first because every later service lookup needs them.
 */
package com.melvodor;

import static com.melvodor.constants.ProjectConstants.*;

import com.melvodor.operation.ListRenditionsOperation;

import java.util.GregorianCalendar;
import java.util.Map;

import org.nuxeo.ecm.automation.AutomationService;
import org.nuxeo.ecm.core.api.Blob;
import org.nuxeo.ecm.core.api.CoreInstance;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.api.DocumentModelList;
import org.nuxeo.ecm.core.api.NuxeoPrincipal;
import org.nuxeo.ecm.core.scheduler.SchedulerService;
import org.nuxeo.runtime.api.Framework;

public class Example {

    public static void main(String[] args) throws Exception {
        Framework.initialize();
        Framework.deploy("OSGI-INF/test-renditions.xml");
        CoreSession session = CoreInstance.getCoreSession(null);
        DocumentModel collection = session.createDocumentModel("/", "finance", LM_COLLECTION_DOCTYPE);
        collection.setPropertyValue(DC_SCHEMA_TITLE_PROPERTY, "Finance");
        collection = session.createDocument(collection);
        session.createDocument(session.createDocumentModel("/finance", "uploads", LM_UPLOAD_FLDR_DOCTYPE));
        for (int i = 1; i <= 3; i++) {
            DocumentModel doc = session.createDocumentModel("/finance/uploads", "doc" + i, LM_CONTENT_DOCTYPE);
            // Calendar months count from zero, so i = 1 gives the second month, day 9, and i = 3
            // gives the fourth month, day 27. Each document gets a distinct creation date.
            doc.setPropertyValue(DC_SCHEMA_CREATED_DATE_PROPERTY, new GregorianCalendar(2026, i, i * 9));
            session.createDocument(doc);
        }
        Framework.getService(SchedulerService.class).fire("moveUploadedDocuments");
        // Sorting by creation date makes docs.get(0) the earliest-created document, the one later
        // passed as operation input.
        DocumentModelList docs = session.query("SELECT * FROM lmContent ORDER BY dc:created");
        docs.forEach(doc -> System.out.println("Moved: " + doc.getPathAsString()));

        System.out.println("ACL: " + session.getACP(collection.getRef()).getOrCreateACL());
        collection.setPropertyValue(DC_SCHEMA_TITLE_PROPERTY, "Accounting");
        session.saveDocument(collection);
        System.out.println("ACL after retitle: " + session.getACP(collection.getRef()).getOrCreateACL());

        AutomationService automation = Framework.getService(AutomationService.class);
        String op = ListRenditionsOperation.ID;
        System.out.println("All: " + ((Blob) automation.run(session, op, null, Map.of())).getString());
        System.out.println("doc1: " + ((Blob) automation.run(session, op, docs.get(0), Map.of())).getString());
        // A principal built with administrator false is expected to be refused, so the
        // RuntimeException is caught and only its message is printed.
        try {
            automation.run(CoreInstance.getCoreSession(null, new NuxeoPrincipal("bob", false)), op, null, Map.of());
        } catch (RuntimeException e) {
            System.out.println("As bob: " + e.getMessage());
        }
    }
}
