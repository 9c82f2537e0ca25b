// Stand-in for Nuxeo's @Operation.
package org.nuxeo.ecm.automation.core.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Operation {

    String id();

    String category();

    String label();

    String description();
}
