// Stand-in for Nuxeo's ACP: ACLs by name, "local" among them.
package org.nuxeo.ecm.core.api.security;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ACP {

    private final Map<String, ACL> acls = new LinkedHashMap<>();

    public ACL getOrCreateACL() {
        return acls.computeIfAbsent("local", name -> new ACL(name, List.of()));
    }

    public void addACL(ACL acl) {
        acls.put(acl.getName(), acl);
    }

    public ACP copy() {
        ACP copy = new ACP();
        acls.values().forEach(acl -> copy.addACL(new ACL(acl.getName(), acl)));
        return copy;
    }
}
