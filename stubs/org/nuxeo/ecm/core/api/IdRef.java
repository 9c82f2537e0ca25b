// Stand-in for Nuxeo's IdRef.
package org.nuxeo.ecm.core.api;

public record IdRef(String value) implements DocumentRef {
}
