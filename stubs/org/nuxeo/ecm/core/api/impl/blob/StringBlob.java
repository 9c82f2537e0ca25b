// Stand-in for Nuxeo's StringBlob.
package org.nuxeo.ecm.core.api.impl.blob;

import org.nuxeo.ecm.core.api.Blob;

public class StringBlob implements Blob {

    private final String content;
    private final String mimeType;

    public StringBlob(String content, String mimeType) {
        this.content = content;
        this.mimeType = mimeType;
    }

    @Override
    public String getString() {
        return content;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }
}
