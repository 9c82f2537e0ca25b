// Stand-in for Nuxeo's PathRef.
package org.nuxeo.ecm.core.api;

public record PathRef(String value) implements DocumentRef {
}
