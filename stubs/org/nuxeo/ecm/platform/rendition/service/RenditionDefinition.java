// Stand-in for Nuxeo's RenditionDefinition: a contribution's attributes, null when missing.
package org.nuxeo.ecm.platform.rendition.service;

import java.util.function.UnaryOperator;

public class RenditionDefinition {

    public final UnaryOperator<String> attributes;

    public RenditionDefinition(UnaryOperator<String> attributes) {
        this.attributes = attributes;
    }

    public String getName() {
        return attributes.apply("name");
    }

    public String getLabel() {
        return attributes.apply("label");
    }

    public String getIcon() {
        return attributes.apply("icon");
    }

    public String getKind() {
        return attributes.apply("kind");
    }

    public String getProviderType() {
        return attributes.apply("providerType");
    }

    public String getContentType() {
        return attributes.apply("contentType");
    }

    public String getOperationChain() {
        return attributes.apply("operationChain");
    }

    public boolean isEnabled() {
        return !"false".equals(attributes.apply("enabled"));
    }

    public boolean isVisible() {
        return !"false".equals(attributes.apply("visible"));
    }
}
