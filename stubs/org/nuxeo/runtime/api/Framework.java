// Stand-in for Nuxeo's Framework: its services, and its start, which deploys the bundles' components.
package org.nuxeo.runtime.api;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;

import javax.xml.parsers.DocumentBuilderFactory;

import org.nuxeo.ecm.automation.AutomationService;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.bulk.BulkService;
import org.nuxeo.ecm.core.event.EventListener;
import org.nuxeo.ecm.core.event.EventService;
import org.nuxeo.ecm.core.scheduler.SchedulerService;
import org.nuxeo.ecm.platform.rendition.service.RenditionDefinition;
import org.nuxeo.ecm.platform.rendition.service.RenditionService;
import org.nuxeo.runtime.stream.StreamProcessorTopology;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Framework {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }

    public static void initialize() throws Exception {
        services.clear();
        CoreSession.newRepository();
        for (Object service : List.of(new EventService(), new SchedulerService(), new BulkService(),
                new AutomationService(), new RenditionService())) {
            services.put(service.getClass(), service);
        }
        for (URL url : Collections.list(Framework.class.getClassLoader().getResources("META-INF/MANIFEST.MF"))) {
            try (InputStream in = url.openStream()) {
                String components = new Manifest(in).getMainAttributes().getValue("Nuxeo-Component");
                for (String component : components == null ? new String[0] : components.split(",")) {
                    deploy(component.strip());
                }
            }
        }
    }

    public static void deploy(String resource) throws Exception {
        NodeList elements;
        try (InputStream in = Framework.class.getClassLoader().getResourceAsStream(resource)) {
            elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("*");
        }
        Object implementation = null;
        EventListener listener = null;
        BulkService bulk = getService(BulkService.class);
        for (int i = 0; i < elements.getLength(); i++) {
            Element e = (Element) elements.item(i);
            switch (e.getTagName()) {
                case "implementation" -> implementation = newInstance(e);
                case "provide" -> services.put(Class.forName(e.getAttribute("interface")), implementation);
                case "doctype" -> CoreSession.declareType(e.getAttribute("name"));
                case "listener" -> listener = (EventListener) newInstance(e);
                case "event" -> {
                    Element parent = (Element) e.getParentNode();
                    String event = e.getTextContent().strip();
                    if (parent.getTagName().equals("listener")) {
                        getService(EventService.class).addListener(event, listener);
                    } else {
                        // Only the event name is kept; the schedule's cron expression is ignored,
                        // so the event fires only through SchedulerService.fire.
                        getService(SchedulerService.class).events.put(parent.getAttribute("id"), event);
                    }
                }
                case "action" -> bulk.streams.put(e.getAttribute("name"), e.getAttribute("inputStream"));
                case "streamProcessor" -> {
                    // The options map is empty here rather than the contribution's options, and no
                    // computation is ever started; each stream named as i1:name just gets a new
                    // computation instance in the bulk service.
                    var topology = ((StreamProcessorTopology) newInstance(e)).getTopology(Map.of());
                    topology.computations.forEach((supplier, streams) -> streams.stream()
                            .filter(s -> s.startsWith("i1:"))
                            .forEach(s -> bulk.computations.put(s.substring(3), supplier.get())));
                }
                case "operation" -> getService(AutomationService.class).putOperation(
                        Class.forName(e.getAttribute("class")));
                case "renditionDefinition" -> getService(RenditionService.class).getDeclaredRenditionDefinitions().add(
                        new RenditionDefinition(name -> e.hasAttribute(name) ? e.getAttribute(name) : null));
            }
        }
    }

    /**
     * The instance is built with the no-argument constructor and used as is, without the activate
     * and start calls Nuxeo makes on components.
     */
    private static Object newInstance(Element e) throws Exception {
        return Class.forName(e.getAttribute("class")).getDeclaredConstructor().newInstance();
    }
}
