/*
 * Static helpers for the two base classes. create walks a screen's class chain, reading the type
 * arguments of each generic superclass to find and build its store or action creator by
 * reflection. The two granted checks decide which permission callback runs.
 */
package com.dalvolor.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.dalvolor.flux.dispatcher.Dispatcher;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * What BaseActivity and BaseFragment share: making a screen's store and action creator, and
 * permission checks.
 */
final class Screens {
    private Screens() {
    }

    /**
     * Makes the first type argument of the screen's class chain that is a kind of the given type,
     * through its (Dispatcher) constructor; null when the screen names none.
     */
    static <T> T create(Class<?> screen, Class<T> type, Dispatcher dispatcher) {
        // Walks from the screen's own class upward, so the nearest generic superclass wins. For a
        // screen declared as BaseLoadDataActivity<Foo, FooStore, FooCreator>, asking for Store
        // returns a new FooStore.
        for (Class<?> c = screen; c != null; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (!(superType instanceof ParameterizedType)) {
                continue;
            }
            for (Type argument : ((ParameterizedType) superType).getActualTypeArguments()) {
                if (argument instanceof ParameterizedType) {
                    // A parameterized argument such as BaseLoadDataStore<Foo> is reduced to its
                    // raw class so it can be checked and built.
                    argument = ((ParameterizedType) argument).getRawType();
                }
                // Type variables are not Class objects, so they are skipped, and the walk goes on
                // up the chain.
                if (argument instanceof Class && type.isAssignableFrom((Class<?>) argument)) {
                    try {
                        Constructor<?> constructor = ((Class<?>) argument).getDeclaredConstructor(Dispatcher.class);
                        constructor.setAccessible(true);
                        // The class must declare a constructor taking a single Dispatcher; any
                        // failure to build it, such as an abstract class, is rethrown as
                        // IllegalStateException.
                        return type.cast(constructor.newInstance(dispatcher));
                    } catch (Exception e) {
                        throw new IllegalStateException("cannot make " + argument, e);
                    }
                }
            }
        }
        return null;
    }

    static boolean granted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // An empty permission list counts as granted.
        return true;
    }

    static boolean granted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // An empty result array counts as not granted, the opposite of the empty-list rule above.
        return grantResults.length > 0;
    }
}
