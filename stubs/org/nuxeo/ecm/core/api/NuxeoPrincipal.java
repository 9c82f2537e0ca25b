// Stand-in for Nuxeo's NuxeoPrincipal: a user's id, administrator or not.
package org.nuxeo.ecm.core.api;

public class NuxeoPrincipal {

    private final String id;
    private final boolean administrator;

    /**
     * In Nuxeo this is an interface, not constructible.
     */
    public NuxeoPrincipal(String id, boolean administrator) {
        this.id = id;
        this.administrator = administrator;
    }

    public String getPrincipalId() {
        return id;
    }

    public boolean isAdministrator() {
        return administrator;
    }

    @Override
    public String toString() {
        return id;
    }
}
