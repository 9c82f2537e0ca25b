/*
 * Automation operation that returns rendition information as a JSON array blob, for administrators
 * only. Automation picks the no-input run to list every declared rendition definition, or the
 * document run to list that document's available renditions. Both call checkAccess before reading
 * anything. Both fill one object per item into an ArrayNode from the shared ObjectMapper and
 * return it as an application/json StringBlob.
 */
package com.melvodor.operation;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.nuxeo.ecm.automation.core.annotations.Context;
import org.nuxeo.ecm.automation.core.annotations.Operation;
import org.nuxeo.ecm.automation.core.annotations.OperationMethod;
import org.nuxeo.ecm.automation.core.annotations.Param;
import org.nuxeo.ecm.core.api.Blob;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.api.NuxeoPrincipal;
import org.nuxeo.ecm.core.api.impl.blob.StringBlob;
import org.nuxeo.ecm.platform.rendition.Rendition;
import org.nuxeo.ecm.platform.rendition.service.RenditionDefinition;
import org.nuxeo.ecm.platform.rendition.service.RenditionService;

/**
 * Returns renditions as a JSON array: available renditions for a document, or all
 * registered rendition definitions when called without an input document.
 * <p>
 * Administrators only.
 */
@Operation(id = ListRenditionsOperation.ID, category = "Fetch", label = "List Renditions", description = "Administrators only. "
        + "Returns a JSON array of all renditions available for the input document, including "
        + "live and stored renditions. Each entry contains name, label, icon, kind, providerType and stored. "
        + "Without document input, returns all registered rendition definitions with name, label, icon, kind, "
        + "providerType, contentType, operationChain, enabled and visible, ignoring onlyVisible. "
        + "Returns an empty array when no renditions are available. "
        + "Does not generate rendition content.")
public class ListRenditionsOperation {

    public static final String ID = "Document.ListRenditions";

    /**
     * A single static mapper is shared by all invocations; it is used here only to create nodes.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Context
    protected NuxeoPrincipal principal;

    @Context
    protected RenditionService renditionService;

    /**
     * Used only by the document variant. With the default false, non-visible renditions are also
     * listed.
     */
    @Param(name = "onlyVisible", required = false, description = "With document input, return only visible renditions. Defaults to false. Ignored when listing all registered definitions without input.")
    protected boolean onlyVisible = false;

    @OperationMethod
    public Blob run() {
        checkAccess();
        ArrayNode result = MAPPER.createArrayNode();
        // All declared definitions are listed whatever their state. enabled and visible are
        // written out so that the caller can filter.
        for (RenditionDefinition definition : renditionService.getDeclaredRenditionDefinitions()) {
            ObjectNode entry = result.addObject();
            entry.put("name", definition.getName());
            entry.put("label", definition.getLabel());
            // ObjectNode.put with a null String writes a JSON null, so a missing icon or other
            // text field appears as null rather than being left out.
            entry.put("icon", definition.getIcon());
            entry.put("kind", definition.getKind());
            entry.put("providerType", definition.getProviderType());
            entry.put("contentType", definition.getContentType());
            entry.put("operationChain", definition.getOperationChain());
            entry.put("enabled", definition.isEnabled());
            entry.put("visible", definition.isVisible());
        }
        // With no definitions the body is "[]".
        return new StringBlob(result.toString(), "application/json");
    }

    @OperationMethod
    public Blob run(DocumentModel document) {
        checkAccess();
        ArrayNode result = MAPPER.createArrayNode();
        // onlyVisible is passed straight through to narrow the list; no rendition content is
        // produced here.
        for (Rendition rendition : renditionService.getAvailableRenditions(document, onlyVisible)) {
            ObjectNode entry = result.addObject();
            entry.put("name", rendition.getName());
            entry.put("label", rendition.getLabel());
            entry.put("icon", rendition.getIcon());
            entry.put("kind", rendition.getKind());
            entry.put("providerType", rendition.getProviderType());
            entry.put("stored", rendition.isStored());
        }
        return new StringBlob(result.toString(), "application/json");
    }

    private void checkAccess() {
        // A missing principal is treated the same as a non-administrator.
        if (principal != null && principal.isAdministrator()) {
            return;
        }
        String user = principal == null ? "Unknown" : principal.getPrincipalId();
        // When there is no principal, the message names the user "Unknown".
        throw new RuntimeException(
                "Unauthorized access: " + principal + ". User %s is not admin".formatted(user));
    }
}
