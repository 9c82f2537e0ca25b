// Stand-in for Nuxeo's BulkService: runs a command's computation before submit returns.
package org.nuxeo.ecm.core.bulk;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.nuxeo.ecm.core.api.CoreInstance;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.api.NuxeoException;
import org.nuxeo.ecm.core.api.NuxeoPrincipal;
import org.nuxeo.ecm.core.bulk.action.computation.AbstractBulkComputation;
import org.nuxeo.ecm.core.bulk.message.BulkCommand;
import org.nuxeo.ecm.core.bulk.message.BulkStatus;

public class BulkService {

    public final Map<String, String> streams = new HashMap<>();
    public final Map<String, AbstractBulkComputation> computations = new HashMap<>();
    private final Map<String, BulkStatus> statuses = new HashMap<>();

    public String submit(BulkCommand command) {
        String stream = streams.get(command.action());
        if (stream == null) {
            throw new NuxeoException("Unknown bulk action: " + command.action());
        }
        String user = command.username();
        CoreSession session = CoreInstance.getCoreSession(null, new NuxeoPrincipal(user, "system".equals(user)));
        String commandId = UUID.randomUUID().toString();
        // Every id goes in one bucket, and its delta becomes the status; Nuxeo splits ids into
        // buckets.
        statuses.put(commandId, computations.get(stream).processBucket(commandId, session,
                session.query(command.query()).stream().map(DocumentModel::getId).toList()));
        return commandId;
    }

    public BulkStatus getStatus(String commandId) {
        return statuses.get(commandId);
    }
}
