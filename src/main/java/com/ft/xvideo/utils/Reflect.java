package com.ft.xvideo.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Fluent reflection in the manner of jOOR: wrap a class or an object, create, call, get.
 */
public class Reflect {

    private final Class<?> type;
    private final Object object;

    private Reflect(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    /**
     * Wraps the class of that name, for create() and static calls.
     */
    public static Reflect on(String className) {
        try {
            return new Reflect(Class.forName(className), null);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static Reflect on(Object object) {
        return new Reflect(object.getClass(), object);
    }

    /**
     * Wraps a new instance made by the constructor that accepts args.
     */
    public Reflect create(Object... args) {
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (accepts(constructor.getParameterTypes(), args, false)) {
                try {
                    constructor.setAccessible(true);
                    return on(constructor.newInstance(args));
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new RuntimeException("no constructor of " + type.getName() + " for the arguments");
    }

    /**
     * Calls the method of that name that accepts args (static when this wraps a class), preferring
     * one whose parameter types match the arguments exactly. Wraps the result, or this same target
     * when the method returns nothing.
     */
    public Reflect call(String name, Object... args) {
        for (boolean exact : new boolean[]{true, false}) {
            for (Class<?> t = type; t != null; t = t.getSuperclass()) {
                for (Method method : t.getDeclaredMethods()) {
                    if (method.getName().equals(name) && accepts(method.getParameterTypes(), args, exact)
                            && (object != null || Modifier.isStatic(method.getModifiers()))) {
                        try {
                            method.setAccessible(true);
                            Object result = method.invoke(object, args);
                            return method.getReturnType() == void.class ? this
                                    : result == null ? new Reflect(method.getReturnType(), null) : on(result);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        }
        throw new RuntimeException("no method " + name + " in " + type.getName() + " for the arguments");
    }

    /**
     * The wrapped object (null for a wrapped class).
     */
    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    /**
     * Whether the parameters take args: each argument of the (boxed) parameter type itself when
     * exact, else of that type or a subtype; null fits any object parameter.
     */
    private static boolean accepts(Class<?>[] parameters, Object[] args, boolean exact) {
        if (parameters.length != args.length) {
            return false;
        }
        for (int i = 0; i < args.length; i++) {
            Class<?> parameter = box(parameters[i]);
            boolean fits = args[i] == null ? !parameters[i].isPrimitive()
                    : exact ? parameter == args[i].getClass() : parameter.isInstance(args[i]);
            if (!fits) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }
}
