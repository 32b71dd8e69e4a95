/* Stand-in for Cloud Firestore (com.google.firebase.firestore.FirebaseFirestore): the database
   lives on this machine, in a JSON file under the app's files (firestore/default.json). Writes
   apply at once and are saved; queries and snapshot listeners are answered from that data. */
package com.google.firebase.firestore;

import android.content.Context;
import android.util.Log;

import com.google.firebase.standin.LocalFirebase;
import com.google.firebase.standin.TemplateSeed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {

    private static final String TAG = "FirebaseFirestore";
    private static FirebaseFirestore instance;

    private final Context context;
    private final File file;
    /** Every document's fields by its full path, e.g. "documents/uid/uploaded_documents/a.pdf". */
    private final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<Watch> watches = new ArrayList<>();

    private FirebaseFirestore(Context context) {
        this.context = context;
        this.file = new File(new File(context.getFilesDir(), "firestore"), "default.json");
        if (file.isFile()) {
            load();
        } else {
            // a new database holds what the maker's project serves: the templates
            documents.putAll(TemplateSeed.seed(context));
        }
    }

    public static synchronized FirebaseFirestore getInstance() {
        Context context = LocalFirebase.context();
        if (instance == null || instance.context != context) {
            instance = new FirebaseFirestore(context);
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, Paths.check(collectionPath, true));
    }

    // ---- the local data ----

    synchronized Map<String, Object> read(String documentPath) {
        Map<String, Object> data = documents.get(documentPath);
        return data == null ? null : Values.copyMap(data);
    }

    synchronized void set(String documentPath, Map<String, Object> data) {
        documents.put(documentPath, Values.copyMap(data));
        changed();
    }

    /** Changes the given fields; false when the document does not exist. */
    synchronized boolean update(String documentPath, Map<String, Object> fields) {
        Map<String, Object> data = documents.get(documentPath);
        if (data == null) {
            return false;
        }
        // Each key replaces a top-level field exactly as written. Firestore's update reads "a.b"
        // as a path into the nested map a, and it applies FieldValue sentinels, which this map
        // does not treat specially.
        data.putAll(Values.copyMap(fields));
        changed();
        return true;
    }

    synchronized List<DocumentSnapshot> run(Query query) {
        List<DocumentSnapshot> result = new ArrayList<>();
        String prefix = query.collectionPath + "/";
        for (Map.Entry<String, Map<String, Object>> entry : documents.tailMap(prefix).entrySet()) {
            String path = entry.getKey();
            if (!path.startsWith(prefix)) {
                break;
            }
            if (path.indexOf('/', prefix.length()) >= 0) {
                continue;
            }
            if (query.matches(entry.getValue())) {
                result.add(new DocumentSnapshot(this, path, Values.copyMap(entry.getValue())));
            }
        }
        return result;
    }

    synchronized ListenerRegistration watch(Query query, EventListener<QuerySnapshot> listener) {
        final Watch watch = new Watch(query, listener);
        watches.add(watch);
        deliver(watch, run(query));
        return new ListenerRegistration() {
            @Override
            public void remove() {
                synchronized (FirebaseFirestore.this) {
                    watch.removed = true;
                    watches.remove(watch);
                }
            }
        };
    }

    private void changed() {
        save();
        for (Watch watch : new ArrayList<>(watches)) {
            List<DocumentSnapshot> now = run(watch.query);
            if (!now.equals(watch.last)) {
                deliver(watch, now);
            }
        }
    }

    private void deliver(final Watch watch, final List<DocumentSnapshot> documents) {
        watch.last = documents;
        LocalFirebase.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!watch.removed) {
                    watch.listener.onEvent(new QuerySnapshot(documents), null);
                }
            }
        });
    }

    private static final class Watch {
        final Query query;
        final EventListener<QuerySnapshot> listener;
        List<DocumentSnapshot> last;
        volatile boolean removed;

        Watch(Query query, EventListener<QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    // ---- the JSON file ----

    private void load() {
        if (!file.isFile()) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            JSONObject root = new JSONObject(new String(bytes, 0, read, StandardCharsets.UTF_8));
            JSONObject docs = root.getJSONObject("documents");
            for (Iterator<String> it = docs.keys(); it.hasNext(); ) {
                String path = it.next();
                @SuppressWarnings("unchecked")
                Map<String, Object> data = (Map<String, Object>) Values.fromJson(docs.getJSONObject(path));
                documents.put(path, data);
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "could not read " + file, e);
        }
    }

    private void save() {
        try {
            JSONObject docs = new JSONObject();
            for (Map.Entry<String, Map<String, Object>> entry : documents.entrySet()) {
                docs.put(entry.getKey(), Values.toJson(entry.getValue()));
            }
            JSONObject root = new JSONObject();
            root.put("documents", docs);
            File dir = file.getParentFile();
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File tmp = new File(dir, file.getName() + ".tmp");
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(root.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("cannot replace " + file);
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "could not write " + file, e);
        }
    }

    /** Field values as Firestore keeps them: whole numbers as Long, others as Double. */
    static final class Values {
        private static final String DOUBLE_KEY = "$double";

        static Map<String, Object> copyMap(Map<?, ?> map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                copy.put(String.valueOf(entry.getKey()), normalize(entry.getValue()));
            }
            return copy;
        }

        static Object normalize(Object value) {
            if (value == null || value instanceof String || value instanceof Boolean
                    || value instanceof Long || value instanceof Double) {
                return value;
            }
            if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                return ((Number) value).longValue();
            }
            if (value instanceof Float) {
                return ((Float) value).doubleValue();
            }
            if (value instanceof Map) {
                return copyMap((Map<?, ?>) value);
            }
            if (value instanceof List) {
                List<Object> copy = new ArrayList<>();
                for (Object item : (List<?>) value) {
                    copy.add(normalize(item));
                }
                return copy;
            }
            // Dates, Timestamps, GeoPoints, Blobs, DocumentReferences and FieldValue sentinels end
            // here with this exception, although Firestore stores or applies them.
            throw new IllegalArgumentException("Unsupported value type: " + value.getClass().getName());
        }

        static Object toJson(Object value) throws JSONException {
            if (value == null) {
                return JSONObject.NULL;
            }
            if (value instanceof Double) {
                return new JSONObject().put(DOUBLE_KEY, value.toString());
            }
            if (value instanceof Map) {
                JSONObject object = new JSONObject();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    object.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
                }
                return object;
            }
            if (value instanceof List) {
                JSONArray array = new JSONArray();
                for (Object item : (List<?>) value) {
                    array.put(toJson(item));
                }
                return array;
            }
            return value;
        }

        static Object fromJson(Object json) throws JSONException {
            if (json == null || json == JSONObject.NULL) {
                return null;
            }
            if (json instanceof JSONObject) {
                JSONObject object = (JSONObject) json;
                if (object.length() == 1 && object.has(DOUBLE_KEY)) {
                    return Double.parseDouble(object.getString(DOUBLE_KEY));
                }
                Map<String, Object> map = new LinkedHashMap<>();
                for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                    String key = it.next();
                    map.put(key, fromJson(object.get(key)));
                }
                return map;
            }
            if (json instanceof JSONArray) {
                JSONArray array = (JSONArray) json;
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(fromJson(array.get(i)));
                }
                return list;
            }
            if (json instanceof Number && !(json instanceof Double) && !(json instanceof Float)) {
                return ((Number) json).longValue();
            }
            if (json instanceof Number) {
                return ((Number) json).doubleValue();
            }
            return json;
        }
    }

    /** Path checks: a collection path has an odd number of segments, a document path an even. */
    static final class Paths {
        static String check(String path, boolean collection) {
            if (path == null || path.isEmpty()) {
                throw new IllegalArgumentException("Provided path must not be empty");
            }
            String[] segments = path.split("/", -1);
            for (String segment : segments) {
                if (segment.isEmpty()) {
                    throw new IllegalArgumentException("Invalid path (" + path + "). Paths must not contain // in them.");
                }
            }
            if ((segments.length % 2 == 1) != collection) {
                throw new IllegalArgumentException("Invalid " + (collection ? "collection" : "document")
                        + " reference. It has " + segments.length + " segments: " + path);
            }
            return path;
        }
    }
}
