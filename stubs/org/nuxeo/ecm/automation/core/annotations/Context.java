// Stand-in for Nuxeo's @Context.
package org.nuxeo.ecm.automation.core.annotations;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface Context {
}
