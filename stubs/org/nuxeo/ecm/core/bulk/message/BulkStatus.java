// Stand-in for Nuxeo's BulkStatus: a command's error count and error message.
package org.nuxeo.ecm.core.bulk.message;

public class BulkStatus {

    private long errorCount;
    private String errorMessage;

    public void inError(long count, String message, int code) {
        errorCount += count;
        errorMessage = message;
    }

    public void setErrorCount(long errorCount) {
        this.errorCount = errorCount;
    }

    public long getErrorCount() {
        return errorCount;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
