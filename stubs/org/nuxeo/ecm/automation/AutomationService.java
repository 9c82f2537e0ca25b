// Stand-in for Nuxeo's AutomationService: runs an operation as a session's user, on an input or none.
package org.nuxeo.ecm.automation;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.nuxeo.ecm.automation.core.annotations.Context;
import org.nuxeo.ecm.automation.core.annotations.Operation;
import org.nuxeo.ecm.automation.core.annotations.OperationMethod;
import org.nuxeo.ecm.automation.core.annotations.Param;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.NuxeoException;
import org.nuxeo.ecm.core.api.NuxeoPrincipal;
import org.nuxeo.runtime.api.Framework;

public class AutomationService {

    private final Map<String, Class<?>> operations = new HashMap<>();

    public void putOperation(Class<?> type) {
        operations.put(type.getAnnotation(Operation.class).id(), type);
    }

    public Object run(CoreSession session, String id, Object input, Map<String, ?> params) throws Exception {
        // An unknown id gives a NullPointerException on the next line here, while Nuxeo throws
        // OperationNotFoundException.
        Class<?> type = operations.get(id);
        Object operation = type.getDeclaredConstructor().newInstance();
        for (Field field : type.getDeclaredFields()) {
            field.setAccessible(true);
            Param param = field.getAnnotation(Param.class);
            if (field.isAnnotationPresent(Context.class)) {
                Class<?> t = field.getType();
                field.set(operation, t == NuxeoPrincipal.class ? session.getPrincipal() : Framework.getService(t));
            } else if (param != null && params.containsKey(param.name())) {
                field.set(operation, params.get(param.name()));
            }
        }
        int arguments = input == null ? 0 : 1;
        for (Method method : type.getMethods()) {
            if (method.isAnnotationPresent(OperationMethod.class) && method.getParameterCount() == arguments
                    && (input == null || method.getParameterTypes()[0].isInstance(input))) {
                try {
                    return method.invoke(operation, input == null ? new Object[0] : new Object[] { input });
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof Exception cause ? cause : e;
                }
            }
        }
        throw new NuxeoException("Operation " + id + " takes no " + input);
    }
}
