/*
 * Checks the moving of uploads into dated folders. Firing the moveUploadedDocuments job is
 * expected to move content from a collection's upload folder into year/month/day folders under the
 * collection. It must create those folders with their own types, reuse them on later runs and
 * leave uploads outside a collection alone. The bulk test swaps in FailingMoveService, which
 * refuses the document named bad, and expects one recorded error while the rest still moves.
 */
package com.melvodor.services;

import static com.melvodor.constants.ProjectConstants.*;
import static org.junit.Assert.assertEquals;

import com.melvodor.actions.MoveDocumentsAction;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.nuxeo.ecm.core.api.CoreInstance;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.api.NuxeoException;
import org.nuxeo.ecm.core.api.PathRef;
import org.nuxeo.ecm.core.bulk.BulkService;
import org.nuxeo.ecm.core.bulk.message.BulkCommand;
import org.nuxeo.ecm.core.bulk.message.BulkStatus;
import org.nuxeo.ecm.core.scheduler.SchedulerService;
import org.nuxeo.runtime.api.Framework;

public class MoveDocumentsServiceTest {

    protected CoreSession session;

    @Before
    public void start() throws Exception {
        Framework.initialize();
        session = CoreInstance.getCoreSession(null);
        // Each test starts from a collection c holding an upload folder up.
        create("/", "c", LM_COLLECTION_DOCTYPE, null);
        create("/c", "up", LM_UPLOAD_FLDR_DOCTYPE, null);
    }

    protected void create(String parentPath, String name, String type, Calendar created) {
        DocumentModel doc = session.createDocumentModel(parentPath, name, type);
        doc.setPropertyValue(DC_SCHEMA_CREATED_DATE_PROPERTY, created);
        session.createDocument(doc);
    }

    protected DocumentModel get(String path) {
        return session.getDocument(new PathRef(path));
    }

    @Test
    public void testScheduleMovesUploadsIntoDatedFolders() {
        // Month and day are zero-padded and months count from one, so Calendar.MARCH, whose value
        // is 2, becomes folder 03 and day 7 becomes 07. Year 987 below becomes 0987.
        create("/c/up", "a", LM_CONTENT_DOCTYPE, new GregorianCalendar(2026, Calendar.MARCH, 7));
        create("/c/up", "b", LM_CONTENT_DOCTYPE, new GregorianCalendar(987, Calendar.DECEMBER, 31));
        create("/", "d", LM_DOMAIN_DOCTYPE, null);
        create("/d", "up", LM_UPLOAD_FLDR_DOCTYPE, null);
        create("/d/up", "x", LM_CONTENT_DOCTYPE, null);

        // The bare get calls that follow serve as assertions, since getDocument throws for a
        // missing path. x must stay put because its upload folder sits in a domain, not a
        // collection.
        Framework.getService(SchedulerService.class).fire("moveUploadedDocuments");
        get("/c/2026/03/07/a");
        get("/c/0987/12/31/b");
        get("/d/up/x");
        assertEquals(LM_YEAR_DOCTYPE, get("/c/2026").getType());
        assertEquals(LM_MONTH_DOCTYPE, get("/c/2026/03").getType());
        assertEquals(LM_DAY_DOCTYPE, get("/c/2026/03/07").getType());
        assertEquals("03", get("/c/2026/03").getPropertyValue(DC_SCHEMA_TITLE_PROPERTY));

        // A second upload for the same day must reuse the existing folders. Afterwards there are
        // two day folders (03/07 and 12/31) and two year folders (2026 and 0987), not three of
        // each.
        create("/c/up", "e", LM_CONTENT_DOCTYPE, new GregorianCalendar(2026, Calendar.MARCH, 7));
        Framework.getService(SchedulerService.class).fire("moveUploadedDocuments");
        get("/c/2026/03/07/e");
        assertEquals(2, session.query("SELECT * FROM lmDay").size());
        assertEquals(2, session.query("SELECT * FROM lmYear").size());
    }

    @Test
    public void testBulkActionRecordsAFailureAndMovesTheRest() throws Exception {
        Framework.deploy("OSGI-INF/failing-move-service.xml");
        create("/c/up", "bad", LM_CONTENT_DOCTYPE, null);
        create("/c/up", "good", LM_CONTENT_DOCTYPE, new GregorianCalendar(2026, Calendar.JANUARY, 2));

        BulkService bulkService = Framework.getService(BulkService.class);
        String commandId = bulkService.submit(
                new BulkCommand.Builder(MoveDocumentsAction.ACTION_NAME, "SELECT * FROM lmContent", "system").build());
        BulkStatus status = bulkService.getStatus(commandId);
        assertEquals(1, status.getErrorCount());
        // The expected message joins a fixed prefix, the refused document's path and the cause's
        // message.
        assertEquals("Cannot move document to version folder: /c/up/bad, refused", status.getErrorMessage());
        get("/c/up/bad");
        get("/c/2026/01/02/good");
    }

    public static class FailingMoveService extends MoveDocumentsServiceImpl {

        @Override
        public DocumentModel moveDocument(CoreSession session, DocumentModel doc) {
            if (doc.getName().equals("bad")) {
                throw new NuxeoException("refused");
            }
            return super.moveDocument(session, doc);
        }
    }
}
