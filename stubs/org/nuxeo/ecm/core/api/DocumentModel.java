// Stand-in for Nuxeo's DocumentModel: a detached copy of a stored document.
package org.nuxeo.ecm.core.api;

import java.util.HashMap;
import java.util.Map;

public class DocumentModel {

    String id;
    String parentId;
    String name;
    String type;
    String path;
    Map<String, Object> properties = new HashMap<>();
    CoreSession session;

    DocumentModel copy(CoreSession session, String path) {
        DocumentModel copy = new DocumentModel();
        copy.id = id;
        copy.parentId = parentId;
        copy.name = name;
        copy.type = type;
        copy.path = path;
        copy.properties = new HashMap<>(properties);
        copy.session = session;
        return copy;
    }

    public String getId() {
        return id;
    }

    public DocumentRef getRef() {
        return new IdRef(id);
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getPathAsString() {
        return path;
    }

    public CoreSession getCoreSession() {
        return session;
    }

    public boolean isTrashed() {
        return Boolean.TRUE.equals(properties.get("ecm:isTrashed"));
    }

    /**
     * Any xpath is accepted and unknown ones read as null. Nuxeo throws PropertyNotFoundException
     * for a property outside the document's schemas.
     */
    public Object getPropertyValue(String xpath) {
        return properties.get(xpath);
    }

    public void setPropertyValue(String xpath, Object value) {
        properties.put(xpath, value);
    }
}
