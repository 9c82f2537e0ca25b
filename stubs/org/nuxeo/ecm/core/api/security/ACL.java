// Stand-in for Nuxeo's ACL: a named list of entries.
package org.nuxeo.ecm.core.api.security;

import java.util.ArrayList;
import java.util.Collection;

public class ACL extends ArrayList<ACE> {

    private final String name;

    public ACL(String name, Collection<ACE> entries) {
        super(entries);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void removeByUsername(String username) {
        removeIf(ace -> ace.username().equals(username));
    }
}
