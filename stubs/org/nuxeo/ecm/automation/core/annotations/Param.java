// Stand-in for Nuxeo's @Param.
package org.nuxeo.ecm.automation.core.annotations;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface Param {

    String name();

    /**
     * Unlike Nuxeo, required and description have no defaults here.
     */
    boolean required();

    String description();
}
