// Stand-in for Nuxeo's Topology and its builder: computations with their streams ("i1:name").
package org.nuxeo.lib.stream.computation;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.nuxeo.ecm.core.bulk.action.computation.AbstractBulkComputation;

public class Topology {

    public final Map<Supplier<? extends AbstractBulkComputation>, List<String>> computations = new LinkedHashMap<>();

    /**
     * Returns this topology itself, not a separate builder as Nuxeo's does.
     */
    public static Topology builder() {
        return new Topology();
    }

    public Topology addComputation(Supplier<? extends AbstractBulkComputation> supplier, List<String> mapping) {
        computations.put(supplier, mapping);
        return this;
    }

    public Topology build() {
        return this;
    }
}
