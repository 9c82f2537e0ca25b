// Stand-in for Nuxeo's NuxeoException.
package org.nuxeo.ecm.core.api;

public class NuxeoException extends RuntimeException {

    public NuxeoException(String message) {
        super(message);
    }
}
