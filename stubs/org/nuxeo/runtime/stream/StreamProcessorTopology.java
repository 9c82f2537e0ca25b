// Stand-in for Nuxeo's StreamProcessorTopology.
package org.nuxeo.runtime.stream;

import java.util.Map;

import org.nuxeo.lib.stream.computation.Topology;

public interface StreamProcessorTopology {

    Topology getTopology(Map<String, String> options);
}
