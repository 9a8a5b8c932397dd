// Stand-in for Forge's EventBus (Minecraft 1.11.2 / Forge host). register(object) subscribes its public non-static
// @SubscribeEvent methods, register(SomeClass.class) the static ones, once per target. post(event) calls every listener
// whose parameter type accepts the event, HIGHEST priority first (registration order within a priority), skipping
// listeners without receiveCanceled once the event is cancelled, rethrows a listener's exception, and returns whether
// the event ended up cancelled.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EventBus {
    private final List<Listener> listeners = new ArrayList<>();

    public void register(Object target) {
        if (listeners.stream().anyMatch(listener -> listener.owner == target)) return;
        boolean isClass = target instanceof Class;
        for (Method method : (isClass ? (Class<?>) target : target.getClass()).getMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            boolean isStatic = Modifier.isStatic(method.getModifiers());
            if (subscribe == null || isClass != isStatic || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) continue;
            method.setAccessible(true);
            listeners.add(new Listener(target, method, subscribe));
        }
        listeners.sort(Comparator.comparing(listener -> listener.subscribe.priority()));
    }

    public boolean post(Event event) {
        for (Listener listener : new ArrayList<>(listeners)) {
            if (!listener.method.getParameterTypes()[0].isInstance(event)) continue;
            if (event.isCanceled() && !listener.subscribe.receiveCanceled()) continue;
            try {
                listener.method.invoke(listener.owner, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
                if (e.getCause() instanceof Error) throw (Error) e.getCause();
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event.isCanceled();
    }

    private static class Listener {
        private final Object owner;
        private final Method method;
        private final SubscribeEvent subscribe;

        Listener(Object owner, Method method, SubscribeEvent subscribe) {
            this.owner = owner;
            this.method = method;
            this.subscribe = subscribe;
        }
    }
}
