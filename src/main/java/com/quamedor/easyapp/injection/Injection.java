package com.quamedor.easyapp.injection;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the generated X$$Injector, X$$LayoutInjector and X$$MenuInjector classes by name at run
 * time. The lookup walks up the superclass chain until one is found; a class without one gets
 * nothing injected, no layout (0) and no menu (0).
 */
public final class Injection {
    private static final Object NONE = new Object();
    private static final Map<String, Object> sInjectors = new HashMap<>();

    private Injection() {
    }

    @SuppressWarnings("unchecked")
    public static void inject(Object target, View source) {
        Object injector = find(target.getClass(), "$$Injector");

        if (injector != null) {
            ((IInject<Object>) injector).inject(target, source);
        }
    }

    @SuppressWarnings("unchecked")
    public static int layout(Object target, Context context) {
        Object injector = find(target.getClass(), "$$LayoutInjector");

        return injector != null ? ((ILayoutInject<Object>) injector).layout(target, context) : 0;
    }

    @SuppressWarnings("unchecked")
    public static int menu(Object target) {
        Object injector = find(target.getClass(), "$$MenuInjector");

        return injector != null ? ((IMenuInject<Object>) injector).menu(target) : 0;
    }

    /**
     * Returns the injector of the nearest class in the chain, or null. Results, misses included,
     * are cached per class and kind.
     */
    private static synchronized Object find(Class<?> type, String suffix) {
        String key = type.getName() + suffix;
        Object injector = sInjectors.get(key);

        if (injector == null) {
            injector = NONE;
            for (Class<?> c = type; c != null && !isPlatform(c.getName()); c = c.getSuperclass()) {
                try {
                    injector = Class.forName(c.getName() + suffix, true, c.getClassLoader()).newInstance();
                    break;
                } catch (ClassNotFoundException e) {
                    // No injector for this class; try its superclass.
                } catch (Exception e) {
                    throw new RuntimeException("Unable to create " + c.getName() + suffix, e);
                }
            }
            sInjectors.put(key, injector);
        }

        return injector != NONE ? injector : null;
    }

    private static boolean isPlatform(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }
}
