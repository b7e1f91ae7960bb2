package com.arellomobile.mvp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lookup class that Moxy's annotation processor generates for an app: the library asks it for
 * a presenter's view state, a view's presenter binders and the state strategies. No processor runs
 * in this build, so the checked-in X$$PresentersBinder and X$$ViewStateProvider classes are found
 * by their names.
 */
public final class MoxyReflector {
    private static final Map<Class<?>, Object> sStrategies = new HashMap<>();

    public MoxyReflector() {
    }

    public static Object getViewState(Class<?> presenterClass) {
        ViewStateProvider provider = (ViewStateProvider) create(presenterClass.getName() + "$$ViewStateProvider");
        return provider == null ? null : provider.getViewState();
    }

    /** Binders of the class and its superclasses, the class's own first. */
    public static List<Object> getPresenterBinders(Class<?> delegated) {
        List<Object> binders = new ArrayList<>();
        for (Class<?> c = delegated; c != null && c != Object.class; c = c.getSuperclass()) {
            Object binder = create(c.getName() + "$$PresentersBinder");
            if (binder != null) {
                binders.add(binder);
            }
        }
        return binders;
    }

    public static synchronized Object getStrategy(Class<?> strategyClass) {
        Object strategy = sStrategies.get(strategyClass);
        if (strategy == null) {
            try {
                strategy = strategyClass.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Can't create strategy " + strategyClass, e);
            }
            sStrategies.put(strategyClass, strategy);
        }
        return strategy;
    }

    private static Object create(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't create " + className, e);
        }
    }
}
