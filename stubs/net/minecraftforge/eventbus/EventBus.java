// Stand-in for Forge 47's EventBus (eventbus); only what NextLVL calls.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Object owner, Method method, Class<?> eventType, Type genericArg) { }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != isClass) continue;
                if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                    throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event argument");
                Type param = m.getGenericParameterTypes()[0];
                Type arg = param instanceof ParameterizedType p ? p.getActualTypeArguments()[0] : null;
                m.setAccessible(true);
                listeners.add(new Listener(isClass ? null : target, m, m.getParameterTypes()[0], arg));
            }
        }
    }

    public boolean post(Event event) {
        for (Listener l : listeners) {
            // Stops at the first cancel; Forge still calls listeners that accept canceled events
            // and orders listeners by priority, while here they run in registration order.
            if (event.isCanceled()) break;
            if (!l.eventType.isInstance(event)) continue;
            if (event instanceof GenericEvent<?> g && l.genericArg != null && !matches(l.genericArg, g.getGenericType())) continue;
            try {
                l.method.invoke(l.owner, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException r) throw r;
                if (e.getCause() instanceof Error err) throw err;
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return event.isCanceled();
    }

    private static boolean matches(Type wanted, Type actual) {
        if (wanted instanceof ParameterizedType p) wanted = p.getRawType();
        return !(wanted instanceof Class<?>) || wanted.equals(actual);
    }
}
