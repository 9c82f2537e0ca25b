// Stand-in for Nuxeo's CoreSession: a user's session on the one in-memory repository.
package org.nuxeo.ecm.core.api;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.nuxeo.ecm.core.api.security.ACP;
import org.nuxeo.ecm.core.event.Event;
import org.nuxeo.ecm.core.event.EventService;
import org.nuxeo.ecm.core.event.impl.DocumentEventContext;
import org.nuxeo.runtime.api.Framework;

public class CoreSession {

    private static final Pattern QUERY = Pattern.compile(
            "(?i)SELECT \\* FROM (\\w+)(?: WHERE (.+?))?(?: ORDER BY ([\\w:]+))?");
    private static final Pattern CONDITION = Pattern.compile("(?i)([\\w:]+) ?(?:= ?('[^']*'|\\S+)|IN ?\\((.+)\\))");
    private static Map<String, DocumentModel> documents;
    private static Map<String, ACP> acps;
    private static Set<String> types;
    private final NuxeoPrincipal principal;

    CoreSession(NuxeoPrincipal principal) {
        this.principal = principal;
    }

    public static void newRepository() {
        documents = new LinkedHashMap<>();
        acps = new HashMap<>();
        types = new HashSet<>();
        DocumentModel root = new DocumentModel();
        root.id = UUID.randomUUID().toString();
        root.type = "Root";
        documents.put(root.id, root);
    }

    public static void declareType(String type) {
        types.add(type);
    }

    public NuxeoPrincipal getPrincipal() {
        return principal;
    }

    /**
     * Only SELECT * FROM a type, with = or IN conditions joined by AND and one ORDER BY property,
     * is parsed; other NXQL throws. Unlike Nuxeo, results are not filtered by the principal's
     * permissions.
     */
    @SuppressWarnings("unchecked")
    public DocumentModelList query(String nxql) {
        Matcher query = QUERY.matcher(nxql.strip().replaceAll("\\s+", " "));
        if (!query.matches()) {
            throw new NuxeoException("Unsupported query: " + nxql);
        }
        String from = query.group(1);
        Stream<DocumentModel> found = documents.values().stream()
                .filter(d -> from.equalsIgnoreCase("Document") || from.equals(d.type));
        for (String condition : query.group(2) == null ? new String[0] : query.group(2).split("(?i) AND ")) {
            Matcher c = CONDITION.matcher(condition);
            if (!c.matches()) {
                throw new NuxeoException("Unsupported condition: " + condition);
            }
            List<String> values = Arrays.stream((c.group(2) != null ? c.group(2) : c.group(3)).split(","))
                    .map(v -> v.strip().replaceAll("^'|'$", "")).toList();
            found = found.filter(d -> values.contains(valueOf(d, c.group(1))));
        }
        String order = query.group(3);
        if (order != null) {
            found = found.sorted(Comparator.comparing(d -> (Comparable<Object>) d.properties.get(order),
                    Comparator.nullsFirst(Comparator.naturalOrder())));
        }
        return found.map(this::out).collect(Collectors.toCollection(DocumentModelList::new));
    }

    private static String valueOf(DocumentModel doc, String property) {
        return switch (property) {
            // These are fixed at 0 because this stub has no proxies or versions.
            case "ecm:isProxy", "ecm:isVersion" -> "0";
            case "ecm:isTrashed" -> doc.isTrashed() ? "1" : "0";
            case "ecm:primaryType" -> doc.type;
            case "ecm:parentId" -> doc.parentId;
            default -> String.valueOf(doc.properties.get(property));
        };
    }

    public boolean hasChildren(DocumentRef ref) {
        return children(ref).findAny().isPresent();
    }

    public boolean hasChild(DocumentRef ref, String name) {
        return children(ref).anyMatch(d -> d.name.equals(name));
    }

    private Stream<DocumentModel> children(DocumentRef ref) {
        String id = stored(ref).id;
        return documents.values().stream().filter(d -> id.equals(d.parentId));
    }

    public DocumentModel getDocument(DocumentRef ref) {
        return out(stored(ref));
    }

    public DocumentModel getParentDocument(DocumentRef ref) {
        String parentId = stored(ref).parentId;
        return parentId == null ? null : out(documents.get(parentId));
    }

    public DocumentModel createDocumentModel(String parentPath, String name, String type) {
        DocumentModel doc = new DocumentModel();
        doc.parentId = stored(new PathRef(parentPath)).id;
        doc.name = name;
        doc.type = type;
        return out(doc);
    }

    public DocumentModel createDocument(DocumentModel doc) {
        if (!types.contains(doc.type)) {
            throw new NuxeoException("Unknown document type: " + doc.type);
        }
        DocumentModel stored = doc.copy(null, null);
        stored.id = UUID.randomUUID().toString();
        stored.properties.putIfAbsent("dc:created", Calendar.getInstance());
        documents.put(stored.id, stored);
        fire("documentCreated", stored, null);
        return out(stored);
    }

    public DocumentModel saveDocument(DocumentModel doc) {
        DocumentModel stored = stored(doc.getRef());
        DocumentModel previous = out(stored);
        stored.properties = new HashMap<>(doc.properties);
        fire("documentModified", stored, previous);
        return out(stored);
    }

    /**
     * No events fire here, unlike Nuxeo's move.
     */
    public DocumentModel move(DocumentRef src, DocumentRef dst, String name) {
        DocumentModel stored = stored(src);
        stored.parentId = stored(dst).id;
        stored.name = name;
        return out(stored);
    }

    /**
     * Only the local ACL is returned; Nuxeo adds inherited entries.
     */
    public ACP getACP(DocumentRef ref) {
        return acps.getOrDefault(stored(ref).id, new ACP()).copy();
    }

    /**
     * overwrite is ignored and the ACP is replaced; Nuxeo merges it when overwrite is false.
     */
    public void setACP(DocumentRef ref, ACP acp, boolean overwrite) {
        acps.put(stored(ref).id, acp.copy());
    }

    private void fire(String event, DocumentModel stored, DocumentModel previous) {
        DocumentEventContext context = new DocumentEventContext(out(stored));
        context.setProperty("previousDocumentModel", previous);
        Framework.getService(EventService.class).fireEvent(new Event(event, context));
    }

    private DocumentModel stored(DocumentRef ref) {
        DocumentModel doc = ref instanceof IdRef id ? documents.get(id.value())
                : documents.values().stream().filter(d -> pathOf(d).equals(((PathRef) ref).value())).findFirst()
                        .orElse(null);
        if (doc == null) {
            throw new NuxeoException("No such document: " + ref);
        }
        return doc;
    }

    private DocumentModel out(DocumentModel doc) {
        return doc.copy(this, pathOf(doc));
    }

    private static String pathOf(DocumentModel doc) {
        if (doc.parentId == null) {
            return "/";
        }
        String parentPath = pathOf(documents.get(doc.parentId));
        return (parentPath.equals("/") ? "" : parentPath) + "/" + doc.name;
    }
}
