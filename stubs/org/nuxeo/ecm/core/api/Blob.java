// Stand-in for Nuxeo's Blob.
package org.nuxeo.ecm.core.api;

public interface Blob {

    String getString();

    String getMimeType();
}
