// In-process replacement for the Firebase Realtime Database, which cannot be had here: one tree of
// values in memory, shared by every reference of the process, with live value listeners.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }

    /**
     * The value as the given type: a node becomes an object made with the type's no-argument
     * constructor and filled through its setters.
     */
    public <T> T getValue(Class<T> type) {
        if (value instanceof Map && !type.isInstance(value)) {
            try {
                T object = type.getDeclaredConstructor().newInstance();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    String key = (String) entry.getKey();
                    String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
                    for (Method method : type.getMethods()) {
                        if (method.getName().equals(setter) && method.getParameterCount() == 1) {
                            method.invoke(object, new DataSnapshot(entry.getValue()).getValue(method.getParameterTypes()[0]));
                        }
                    }
                }
                return object;
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot make a " + type.getName() + " from " + value, e);
            }
        }
        return type.cast(value);
    }

    /** Copies a value into the stored form: nested sorted maps of Strings, Numbers and Booleans. */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> node = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putChild(node, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else {
            try {
                for (Method method : value.getClass().getMethods()) {
                    String name = method.getName();
                    if (name.startsWith("get") && name.length() > 3 && method.getParameterCount() == 0
                            && !Modifier.isStatic(method.getModifiers()) && method.getDeclaringClass() != Object.class) {
                        putChild(node, Character.toLowerCase(name.charAt(3)) + name.substring(4), method.invoke(value));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot store " + value, e);
            }
        }
        // Like the real database, an empty node is no value at all.
        return node.isEmpty() ? null : node;
    }

    private static void putChild(Map<String, Object> node, String key, Object child) {
        Object tree = toTree(child);
        if (tree != null) {
            node.put(key, tree);
        }
    }
}
