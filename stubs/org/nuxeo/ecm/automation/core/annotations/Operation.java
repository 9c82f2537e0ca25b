// Stand-in for Nuxeo's @Operation.
package org.nuxeo.ecm.automation.core.annotations;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface Operation {

    String id();

    /**
     * Unlike Nuxeo, category, label and description have no defaults here.
     */
    String category();

    String label();

    String description();
}
