// Stand-in for Nuxeo's DocumentRef.
package org.nuxeo.ecm.core.api;

public interface DocumentRef {
}
