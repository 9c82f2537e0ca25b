// Stand-in for Nuxeo's CoreInstance: opens sessions on the repository.
package org.nuxeo.ecm.core.api;

public class CoreInstance {

    public static CoreSession getCoreSession(String repositoryName) {
        return getCoreSession(repositoryName, new NuxeoPrincipal("system", true));
    }

    public static CoreSession getCoreSession(String repositoryName, NuxeoPrincipal principal) {
        return new CoreSession(principal);
    }
}
