/* Stand-in for the Realtime Database's DataSnapshot (com.google.firebase.database): the data at a
   location of the local tree, or the children a query kept. */
package com.google.firebase.database;

import com.google.firebase.standin.PojoMapper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object node;
    private final List<DataSnapshot> children;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
        this.children = null;
    }

    DataSnapshot(String key, List<DataSnapshot> children) {
        this.key = key;
        this.node = null;
        this.children = children;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return children != null ? !children.isEmpty() : node != null && node != JSONObject.NULL;
    }

    public Iterable<DataSnapshot> getChildren() {
        if (children != null) {
            return children;
        }
        List<DataSnapshot> list = new ArrayList<>();
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String childKey = it.next();
                list.add(new DataSnapshot(childKey, object.opt(childKey)));
            }
        }
        return list;
    }

    /** The data as a T: a map's entries fill T's public fields. */
    public <T> T getValue(Class<T> valueType) {
        // A snapshot built from a query's children gives null here, while the Realtime Database
        // would return the kept children as a map.
        Object value = plain(children != null ? null : node);
        if (value == null) {
            return null;
        }
        if (valueType.isInstance(value)) {
            return valueType.cast(value);
        }
        if (value instanceof Map) {
            try {
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) value;
                return PojoMapper.toObject(map, valueType);
            } catch (RuntimeException e) {
                throw new DatabaseException(e.getMessage(), e);
            }
        }
        throw new DatabaseException("Failed to convert value of type "
                + value.getClass().getName() + " to " + valueType.getName(), null);
    }

    private static Object plain(Object json) {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            JSONObject object = (JSONObject) json;
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, plain(object.opt(k)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                list.add(plain(array.opt(i)));
            }
            return list;
        }
        if (json instanceof Integer) {
            return ((Integer) json).longValue();
        }
        return json;
    }
}
