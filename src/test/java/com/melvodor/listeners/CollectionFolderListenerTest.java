/*
 * Checks that a collection's local ACL follows its title. Creating one grants ReadWrite to a group
 * named after the title, followed by a deny-all entry, and retitling swaps that grant while
 * keeping other entries in place. A save without a title change and a retitle of a trashed
 * collection must leave the ACL as it was, and a domain document must get no entries.
 */
package com.melvodor.listeners;

import static com.melvodor.constants.ProjectConstants.*;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.nuxeo.ecm.core.api.CoreInstance;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.api.security.ACE;
import org.nuxeo.ecm.core.api.security.ACP;
import org.nuxeo.runtime.api.Framework;

public class CollectionFolderListenerTest {

    protected static final ACE DENY = new ACE("Everyone", "Everything", false);

    protected CoreSession session;

    @Before
    public void start() throws Exception {
        Framework.initialize();
        session = CoreInstance.getCoreSession(null);
    }

    protected DocumentModel create(String type, String title) {
        DocumentModel doc = session.createDocumentModel("/", "c", type);
        doc.setPropertyValue(DC_SCHEMA_TITLE_PROPERTY, title);
        return session.createDocument(doc);
    }

    protected List<ACE> acl(DocumentModel doc) {
        return session.getACP(doc.getRef()).getOrCreateACL();
    }

    @Test
    public void testGrantFollowsTitle() {
        DocumentModel doc = create(LM_COLLECTION_DOCTYPE, "T");
        // Title T yields the group g_T_rw, with the deny-all entry placed after it.
        assertEquals(List.of(new ACE("g_T_rw", "ReadWrite", true), DENY), acl(doc));

        ACE bob = new ACE("bob", "Read", true);
        ACP acp = session.getACP(doc.getRef());
        // Bob's entry goes first so the next assertion can show two things: unrelated entries
        // survive a retitle in their position, and only the title grant changes from g_T_rw to
        // g_U_rw.
        acp.getOrCreateACL().add(0, bob);
        session.setACP(doc.getRef(), acp, true);
        doc.setPropertyValue(DC_SCHEMA_TITLE_PROPERTY, "U");
        session.saveDocument(doc);
        assertEquals(List.of(bob, new ACE("g_U_rw", "ReadWrite", true), DENY), acl(doc));
    }

    @Test
    public void testLeftAlone() {
        DocumentModel doc = create(LM_COLLECTION_DOCTYPE, "T");
        List<ACE> granted = acl(doc);
        doc.setPropertyValue("dc:description", "same title");
        session.saveDocument(doc);
        assertEquals(granted, acl(doc));

        doc.setPropertyValue("ecm:isTrashed", true);
        doc.setPropertyValue(DC_SCHEMA_TITLE_PROPERTY, "U");
        session.saveDocument(doc);
        assertEquals(granted, acl(doc));

        assertEquals(List.of(), acl(create(LM_DOMAIN_DOCTYPE, "T")));
    }
}
