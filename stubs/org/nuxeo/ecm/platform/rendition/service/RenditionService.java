// Stand-in for Nuxeo's RenditionService: declared definitions and a document's available renditions.
package org.nuxeo.ecm.platform.rendition.service;

import java.util.ArrayList;
import java.util.List;

import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.platform.rendition.Rendition;

public class RenditionService {

    private final List<RenditionDefinition> definitions = new ArrayList<>();

    public List<RenditionDefinition> getDeclaredRenditionDefinitions() {
        return definitions;
    }

    /**
     * The document goes unused here; Nuxeo also checks each definition's filters and provider
     * against it.
     */
    public List<Rendition> getAvailableRenditions(DocumentModel doc, boolean onlyVisible) {
        return definitions.stream()
                          .filter(d -> d.isEnabled() && (d.isVisible() || !onlyVisible))
                          .map(Rendition::new)
                          .toList();
    }
}
