// Stand-in for Nuxeo's ACE, equal by value.
package org.nuxeo.ecm.core.api.security;

public record ACE(String username, String permission, boolean granted) {
}
