/*
 * Runs the rendition listing operation through the automation service after deploying a test set
 * of three rendition definitions. With no input it expects every definition as a JSON blob. With a
 * document it expects only the applicable names, further filtered by the onlyVisible parameter.
 * For a non-administrator it expects a RuntimeException with a fixed message.
 */
package com.melvodor.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.nuxeo.ecm.automation.AutomationService;
import org.nuxeo.ecm.core.api.Blob;
import org.nuxeo.ecm.core.api.CoreInstance;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.api.NuxeoPrincipal;
import org.nuxeo.runtime.api.Framework;

public class ListRenditionsOperationTest {

    @Test
    public void testListRenditions() throws Exception {
        Framework.initialize();
        Framework.deploy("OSGI-INF/test-renditions.xml");
        AutomationService automation = Framework.getService(AutomationService.class);
        CoreSession session = CoreInstance.getCoreSession(null);

        Blob all = (Blob) automation.run(session, ListRenditionsOperation.ID, null, Map.of());
        assertEquals("application/json", all.getMimeType());
        // Every field is written in a fixed order, and absent values appear as null rather than
        // being dropped. The disabled xml entry is still listed when there is no input.
        assertEquals("[{\"name\":\"pdf\",\"label\":\"PDF\",\"icon\":\"/icons/pdf.png\",\"kind\":\"document\","
                + "\"providerType\":\"converter\",\"contentType\":\"application/pdf\",\"operationChain\":\"toPdf\","
                + "\"enabled\":true,\"visible\":true},{\"name\":\"zip\",\"label\":\"ZIP\",\"icon\":null,"
                + "\"kind\":\"export\",\"providerType\":null,\"contentType\":\"application/zip\",\"operationChain\":null,"
                + "\"enabled\":true,\"visible\":false},{\"name\":\"xml\",\"label\":\"XML\",\"icon\":null,\"kind\":null,"
                + "\"providerType\":null,\"contentType\":null,\"operationChain\":null,\"enabled\":false,\"visible\":true}]",
                all.getString());

        DocumentModel doc = session.createDocument(session.createDocumentModel("/", "d", "lmContent"));
        // xml is expected in neither case. zip, whose visible flag is false, appears only when
        // onlyVisible is false, so true gives [pdf] and false gives [pdf, zip], in definition
        // order.
        for (boolean onlyVisible : new boolean[] { true, false }) {
            Blob renditions = (Blob) automation.run(session, ListRenditionsOperation.ID, doc,
                    Map.of("onlyVisible", onlyVisible));
            assertEquals(onlyVisible ? List.of("pdf") : List.of("pdf", "zip"),
                    new ObjectMapper().readTree(renditions.getString()).findValuesAsText("name"));
        }

        CoreSession bob = CoreInstance.getCoreSession(null, new NuxeoPrincipal("bob", false));
        Exception e = assertThrows(RuntimeException.class,
                () -> automation.run(bob, ListRenditionsOperation.ID, null, Map.of()));
        assertEquals("Unauthorized access: bob. User bob is not admin", e.getMessage());
    }
}
