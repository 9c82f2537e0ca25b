// Stand-in for Nuxeo's AbstractBulkComputation: runs a bucket of ids through compute.
package org.nuxeo.ecm.core.bulk.action.computation;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModelList;
import org.nuxeo.ecm.core.api.IdRef;
import org.nuxeo.ecm.core.bulk.message.BulkStatus;

public abstract class AbstractBulkComputation {

    protected BulkStatus delta;

    public AbstractBulkComputation(String name) {
    }

    public void startBucket(String bucketKey) {
        delta = new BulkStatus();
    }

    protected abstract void compute(CoreSession session, List<String> ids, Map<String, Serializable> properties);

    protected DocumentModelList loadDocuments(CoreSession session, List<String> ids) {
        return ids.stream()
                  .map(id -> session.getDocument(new IdRef(id)))
                  .collect(Collectors.toCollection(DocumentModelList::new));
    }

    public BulkStatus processBucket(String bucketKey, CoreSession session, List<String> ids) {
        startBucket(bucketKey);
        // Properties are always an empty map here; Nuxeo passes the command's parameters.
        compute(session, ids, Map.of());
        return delta;
    }
}
