/* Stand-in support for the Firestore and Realtime Database stand-ins: maps stored fields to a
   class's public fields (as DocumentSnapshot.toObject / DataSnapshot.getValue do) and back. */
package com.google.firebase.standin;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PojoMapper {

    private PojoMapper() {
    }

    /**
     * Builds a T with its no-argument constructor and fills each public field that has a stored
     * value of the same name. Numbers are converted to the field's type; other fields are left.
     */
    public static <T> T toObject(Map<String, Object> data, Class<T> type) {
        if (type.isInstance(data)) {
            return type.cast(data);
        }
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                Field field;
                try {
                    field = type.getField(entry.getKey());
                } catch (NoSuchFieldException e) {
                    // Unknown keys are skipped silently here; Firestore's mapper logs a warning
                    // for a stored property with no matching field or setter.
                    continue;
                }
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                Object value = convert(entry.getValue(), field.getType());
                if (value != null || !field.getType().isPrimitive()) {
                    field.set(object, value);
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object. Class " + type.getName()
                    + " does not define a no-argument constructor or it is not accessible", e);
        }
    }

    /** The public, non-static fields of an object, by name. */
    public static Map<String, Object> toMap(Object object) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Field field : object.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                // Values go in as they are, so a nested object stays an object; Firestore turns
                // nested custom objects into maps and also reads getters.
                map.put(field.getName(), field.get(object));
            } catch (IllegalAccessException ignored) {
                // public fields are readable
            }
        }
        return map;
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                // Narrowing wraps here, so 3000000000L read into an int field gives -1294967296;
                // Firestore's mapper rejects a value that is out of int range.
                return number.intValue();
            } else if (type == long.class || type == Long.class) {
                return number.longValue();
            } else if (type == double.class || type == Double.class) {
                return number.doubleValue();
            } else if (type == float.class || type == Float.class) {
                return number.floatValue();
            } else if (type == short.class || type == Short.class) {
                return number.shortValue();
            }
        }
        if (type == String.class && !(value instanceof String)) {
            throw new IllegalArgumentException("Failed to convert value of type "
                    + value.getClass().getName() + " to String");
        }
        if (type.isPrimitive()) {
            if (type == boolean.class && value instanceof Boolean) {
                return value;
            }
            throw new IllegalArgumentException("Failed to convert a value of type "
                    + value.getClass().getName() + " to " + type.getName());
        }
        if (type.isInstance(value)) {
            return value;
        }
        if (Map.class.isAssignableFrom(value.getClass()) && !type.isInterface()) {
            @SuppressWarnings("unchecked")
            Map<String, Object> nested = (Map<String, Object>) value;
            return toObject(nested, type);
        }
        throw new IllegalArgumentException("Failed to convert a value of type "
                + value.getClass().getName() + " to " + type.getName());
    }
}
