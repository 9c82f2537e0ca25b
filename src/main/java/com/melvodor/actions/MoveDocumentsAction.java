/*
 * Runs a bulk-action stream computation that moves every document in a batch by calling
 * MoveDocumentsService. The topology wires one computation from the action's own stream to the
 * bulk status stream. Each computation instance fetches the service when its first bucket starts.
 * compute then loads the batch, moves each document in turn, and records each failure on the batch
 * status without stopping the rest.
 */
package com.melvodor.actions;

import static com.melvodor.constants.ProjectConstants.LIMU_BULK_ACTION_PREFIX;

import com.melvodor.services.MoveDocumentsService;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.api.DocumentModelList;
import org.nuxeo.ecm.core.api.NuxeoException;
import org.nuxeo.ecm.core.bulk.action.computation.AbstractBulkComputation;
import org.nuxeo.lib.stream.computation.Topology;
import org.nuxeo.runtime.api.Framework;
import org.nuxeo.runtime.stream.StreamProcessorTopology;

/**
 * Bulk action to move uploaded documents from the upload folder to the Year / Month / Day folders inside the
 * Collection folder. The document is moved to the right day-folder, based on document creation date.
 */
public class MoveDocumentsAction implements StreamProcessorTopology {
    public static final String ACTION_NAME = "moveDocumentsAction";

    /**
     * Evaluates to "limu/moveDocumentsAction". The computation is registered under this name and
     * reads its input stream by it, so changing either part renames the stream.
     */
    public static final String ACTION_FULL_NAME = LIMU_BULK_ACTION_PREFIX + "/" + ACTION_NAME;

    @Override
    public Topology getTopology(Map<String, String> options) {
        // The single computation reads the action's stream as input i1 and writes to bulk/status
        // as output o1. Per-batch processed and error counts are reported through that output.
        return Topology.builder()
                       .addComputation(MoveDocumentsActionComputation::new,
                               Arrays.asList("i1:" + ACTION_FULL_NAME, "o1:bulk/status"))
                       .build();
    }

    public static class MoveDocumentsActionComputation extends AbstractBulkComputation {

        private final Logger logger = LogManager.getLogger(getClass());

        /**
         * Looked up lazily in startBucket rather than in the constructor, then kept for every
         * later bucket of this instance.
         */
        protected MoveDocumentsService moveDocumentsService;

        public MoveDocumentsActionComputation() {
            super(ACTION_FULL_NAME);
        }

        @Override
        public void startBucket(String bucketKey) {
            super.startBucket(bucketKey);
            // The null check limits the lookup to once per instance. compute uses the field
            // without checking it, so it relies on startBucket having run first.
            if (moveDocumentsService == null) {
                moveDocumentsService = Framework.getService(MoveDocumentsService.class);
            }
        }

        @Override
        protected void compute(CoreSession session, List<String> ids, Map<String, Serializable> properties) {
            long errorCount = 0;

            // ids is one slice of the results of the bulk command's query.
            DocumentModelList docs = loadDocuments(session, ids);
            logger.info("Move documents action invoked with {} documents", docs.size());
            for (DocumentModel doc : docs) {
                // Only NuxeoException is caught here; any other exception leaves compute.
                try {
                    moveDocumentsService.moveDocument(session, doc);
                } catch (NuxeoException e) { // error in moving a document should not stop the bulk processing
                    String message = String.format(
                            "Cannot move document to version folder: %s, %s", doc.getPathAsString(), e.getMessage());
                    logger.error(message);
                    // Each failed document adds one error entry with its path and cause to this
                    // batch's status delta.
                    delta.inError(1, message, 0);
                    errorCount++;
                }
            }
            // report the number of documents that could not be moved
            delta.setErrorCount(errorCount);
        }
    }
}
