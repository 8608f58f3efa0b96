/*
 * Wraps one target and remembers one field: field(name) finds it and makes it accessible, then get
 * and set act on it. field must therefore be called first, and a later field call switches which
 * field get and set use.
 */
package com.gs.base.utils;

import java.lang.reflect.Field;

/**
 * Reads and writes a field of an object by name; the field may be declared in a superclass.
 */
public class Reflector {
    private final Object target;
    private Field field;

    public static class ReflectedException extends Exception {
        public ReflectedException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    private Reflector(Object target) {
        this.target = target;
    }

    public static Reflector with(Object target) {
        return new Reflector(target);
    }

    public Reflector field(String name) throws ReflectedException {
        // Walks from the runtime class up through its superclasses, so when a subclass hides a
        // field of the same name the subclass's field wins.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                field = c.getDeclaredField(name);
                field.setAccessible(true);
                return this;
            } catch (NoSuchFieldException ignored) {
            } catch (RuntimeException e) {
                // Other runtime failures, e.g. a SecurityException, end the walk at once instead
                // of trying superclasses.
                throw new ReflectedException("field " + name, e);
            }
        }
        throw new ReflectedException("no field " + name + " in " + target.getClass().getName(), null);
    }

    @SuppressWarnings("unchecked")
    public <T> T get() throws ReflectedException {
        try {
            // The cast is unchecked, so a wrong T fails only where the caller uses the value.
            return (T) field.get(target);
        } catch (IllegalAccessException e) {
            throw new ReflectedException("get " + field.getName(), e);
        }
    }

    public Reflector set(Object value) throws ReflectedException {
        try {
            field.set(target, value);
            return this;
        } catch (IllegalAccessException e) {
            throw new ReflectedException("set " + field.getName(), e);
        }
    }
}
