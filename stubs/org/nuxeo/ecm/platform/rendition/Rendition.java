// Stand-in for Nuxeo's Rendition, after its definition; none is stored.
package org.nuxeo.ecm.platform.rendition;

import org.nuxeo.ecm.platform.rendition.service.RenditionDefinition;

public class Rendition extends RenditionDefinition {

    public Rendition(RenditionDefinition definition) {
        super(definition.attributes);
    }

    public boolean isStored() {
        return false;
    }
}
