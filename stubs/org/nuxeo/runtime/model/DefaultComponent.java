// Stand-in for Nuxeo's DefaultComponent; empty here.
package org.nuxeo.runtime.model;

public class DefaultComponent {
}
