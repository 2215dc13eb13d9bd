/*
 * Keeps a list of registered store objects. On dispatch it packs the key/value arguments into one
 * HashMap and reflectively invokes every public @BindAction method whose value equals the action
 * type. Stores are called in registration order, and the same map instance goes to each handler.
 */
package com.dalvolor.flux.dispatcher;

import com.dalvolor.flux.annotation.BindAction;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One per screen. Hands each action to the @BindAction methods of the stores registered on it,
 * synchronously, on the caller's thread.
 */
public class Dispatcher {
    private final List<Object> stores = new ArrayList<>();

    public void register(Object store) {
        // contains uses equals, so registering the same store twice leaves a single entry.
        if (!stores.contains(store)) {
            stores.add(store);
        }
    }

    public void unregister(Object store) {
        stores.remove(store);
    }

    /**
     * keyValues are key, value pairs, e.g. dispatch("action", "key_data", data).
     */
    public void dispatch(String type, Object... keyValues) {
        HashMap<String, Object> data = new HashMap<>();
        // The i + 1 < length test drops a trailing key that has no value. Keys must be Strings or
        // the cast throws, and a repeated key keeps its last value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            data.put((String) keyValues[i], keyValues[i + 1]);
        }
        // Iterates over a copy so a handler can register or unregister stores without breaking
        // this loop.
        for (Object store : new ArrayList<>(stores)) {
            // getMethods lists only public methods, inherited ones included.
            for (Method method : store.getClass().getMethods()) {
                BindAction action = method.getAnnotation(BindAction.class);
                if (action != null && action.value().equals(type)) {
                    try {
                        method.invoke(store, data);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        Throwable cause = e.getCause();
                        // Rethrows a handler's RuntimeException unchanged; the throw skips the
                        // remaining handlers and stores for this action.
                        throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
                    }
                }
            }
        }
    }
}
