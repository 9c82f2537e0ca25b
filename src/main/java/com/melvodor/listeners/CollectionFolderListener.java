/*
 * Keeps a collection document's ACL in step with its title. For creation events the old title is
 * null, and for documentModified it is read from previousDocumentModel. When the titles differ,
 * the grant for the old title's group is removed and a ReadWrite grant for the new title's group
 * is added. A deny-all entry is then placed last so that nothing inherited from parents applies.
 */
package com.melvodor.listeners;

import static com.melvodor.constants.ProjectConstants.DC_SCHEMA_TITLE_PROPERTY;
import static com.melvodor.constants.ProjectConstants.LM_COLLECTION_DOCTYPE;

import java.util.Objects;

import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.api.DocumentRef;
import org.nuxeo.ecm.core.api.security.ACE;
import org.nuxeo.ecm.core.api.security.ACL;
import org.nuxeo.ecm.core.api.security.ACP;
import org.nuxeo.ecm.core.event.Event;
import org.nuxeo.ecm.core.event.EventListener;
import org.nuxeo.ecm.core.event.impl.DocumentEventContext;

public class CollectionFolderListener implements EventListener {

    /**
     * Denies Everything to Everyone and is kept as the final ACE, so that only the entries before
     * it grant access.
     */
    protected final ACE blockInheritanceACE = new ACE("Everyone", "Everything", false);
    protected final String COLLECTION_GROUP_NAME_FORMAT = "g_%s_rw";

    @Override
    public void handleEvent(Event event) {
        var ctx = event.getContext();
        if (ctx instanceof DocumentEventContext docCtx) {

            DocumentModel doc = docCtx.getSourceDocument();
            if (!LM_COLLECTION_DOCTYPE.equals(doc.getType())) {
                return;
            }

            // A null id means the document is not yet saved, so the trashed check applies only to
            // persisted documents.
            if (doc.getId() != null && doc.isTrashed()) {
                return;
            }

            String eventName = event.getName();
            String oldTitle = null;
            String newTitle = (String) doc.getPropertyValue(DC_SCHEMA_TITLE_PROPERTY);

            if ("documentModified".equals(eventName)) {
                DocumentModel previousDoc = (DocumentModel) docCtx.getProperty("previousDocumentModel");

                oldTitle = (String) previousDoc.getPropertyValue(DC_SCHEMA_TITLE_PROPERTY);
            }

            // If both titles are null they are equal, so no ACL change is made.
            if (!Objects.equals(oldTitle, newTitle)) {
                updateCollectionGroupPermissions(doc, oldTitle, newTitle);
            }
        }
    }

    protected void updateCollectionGroupPermissions(DocumentModel doc, String oldTitle, String newTitle) {
        CoreSession session = doc.getCoreSession();
        DocumentRef docRef = doc.getRef();
        ACP acp = session.getACP(docRef);
        ACL acl = acp.getOrCreateACL();
        if (oldTitle != null) {
            acl.removeByUsername(getGroupName(oldTitle));
        }

        // Removing the deny entry and adding it back after the new grant keeps it last. If it were
        // left in place, the new grant would come after the deny.
        acl.remove(blockInheritanceACE);

        acl.add(new ACE(getGroupName(newTitle), "ReadWrite", true));

        acl.add(blockInheritanceACE);

        acp.addACL(acl);
        // The true flag overwrites the stored ACL of the same name with this edited one.
        session.setACP(docRef, acp, true);
    }

    /**
     * For example, the title "Finance" gives "g_Finance_rw".
     */
    protected String getGroupName(String collectionTitle) {
        return COLLECTION_GROUP_NAME_FORMAT.formatted(collectionTitle);
    }
}
