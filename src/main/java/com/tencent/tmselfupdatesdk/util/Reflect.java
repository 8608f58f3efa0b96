package com.tencent.tmselfupdatesdk.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/** Chained reflection: on(Class) for static calls, call(name) on the held class or object, get(). */
public class Reflect {
    private final Object target;
    private final boolean isClass;

    private Reflect(Object target, boolean isClass) {
        this.target = target;
        this.isClass = isClass;
    }

    public static Reflect on(Class<?> clazz) {
        return new Reflect(clazz, true);
    }

    /** Calls the method without arguments: a static one on a class, else one of the object. */
    public Reflect call(String name) throws ReflectiveOperationException {
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        Method method = null;
        for (Class<?> c = type; c != null && method == null; c = c.getSuperclass()) {
            try {
                method = c.getDeclaredMethod(name);
            } catch (NoSuchMethodException ignored) {
            }
        }
        if (method == null) {
            throw new NoSuchMethodException(type.getName() + "." + name + "()");
        }
        method.setAccessible(true);
        Object result = method.invoke(isClass && Modifier.isStatic(method.getModifiers()) ? null : target);
        return new Reflect(result, false);
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) target;
    }
}
