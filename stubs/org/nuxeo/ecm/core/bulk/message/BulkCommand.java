// Stand-in for Nuxeo's BulkCommand: an action on a query's documents, as a user.
package org.nuxeo.ecm.core.bulk.message;

public record BulkCommand(String action, String query, String username) {

    public static class Builder {

        private final BulkCommand command;

        public Builder(String action, String query, String username) {
            command = new BulkCommand(action, query, username);
        }

        public BulkCommand build() {
            return command;
        }
    }
}
