// Replacement for cube-sdk's JsonData: the served cube-sdk 1.0.44 lacks members the app calls
// (optLong, toList, isEmpty, toString(indent)), which later cube-sdk builds have. This class keeps
// every public member of 1.0.44's JsonData (a null-safe view over org.json objects and arrays)
// and adds those; it shadows the AAR's class in target/classes.
package in.srain.cube.request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.List;

public final class JsonData {
    private Object mJson;

    public JsonData() {
    }

    private JsonData(Object json) {
        mJson = json;
    }

    public static JsonData newMap() {
        return new JsonData(new JSONObject());
    }

    public static JsonData newList() {
        return new JsonData(new JSONArray());
    }

    /** Parses a JSON object or array; anything else (null, blank, invalid) gives an empty JsonData. */
    public static JsonData create(String str) {
        if (str == null) return new JsonData();
        String s = str.trim();
        try {
            if (s.startsWith("{")) return new JsonData(new JSONObject(s));
            if (s.startsWith("[")) return new JsonData(new JSONArray(s));
        } catch (JSONException e) {
            return new JsonData();
        }
        return new JsonData();
    }

    /** Wraps a JSONObject/JSONArray, or converts a Map/Collection/array; other values give an empty JsonData. */
    public static JsonData create(Object o) {
        if (o instanceof JsonData) return new JsonData(((JsonData) o).mJson);
        if (o instanceof JSONObject || o instanceof JSONArray) return new JsonData(o);
        if (o instanceof String) return create((String) o);
        if (o instanceof Map) return new JsonData(new JSONObject((Map<?, ?>) o));
        if (o instanceof Collection) return new JsonData(new JSONArray((Collection<?>) o));
        if (o != null && o.getClass().isArray()) {
            try {
                return new JsonData(new JSONArray(o));
            } catch (JSONException e) {
                return new JsonData();
            }
        }
        return new JsonData();
    }

    public Object getRawData() {
        return mJson;
    }

    private JSONObject map() {
        return mJson instanceof JSONObject ? (JSONObject) mJson : null;
    }

    private JSONArray list() {
        return mJson instanceof JSONArray ? (JSONArray) mJson : null;
    }

    private Object opt(String name) {
        JSONObject m = map();
        return m == null ? null : m.opt(name);
    }

    private Object opt(int index) {
        JSONArray l = list();
        return l == null ? null : l.opt(index);
    }

    public JsonData optJson(String name) {
        return create(opt(name));
    }

    public JsonData optJson(int index) {
        return create(opt(index));
    }

    public String optString(String name) {
        return optString(name, "");
    }

    public String optString(String name, String fallback) {
        JSONObject m = map();
        return m == null ? fallback : m.optString(name, fallback);
    }

    public String optString(int index) {
        return optString(index, "");
    }

    public String optString(int index, String fallback) {
        JSONArray l = list();
        return l == null ? fallback : l.optString(index, fallback);
    }

    public int optInt(String name) {
        return optInt(name, 0);
    }

    public int optInt(String name, int fallback) {
        JSONObject m = map();
        return m == null ? fallback : m.optInt(name, fallback);
    }

    public int optInt(int index) {
        return optInt(index, 0);
    }

    public int optInt(int index, int fallback) {
        JSONArray l = list();
        return l == null ? fallback : l.optInt(index, fallback);
    }

    public long optLong(String name) {
        return optLong(name, 0L);
    }

    public long optLong(String name, long fallback) {
        JSONObject m = map();
        return m == null ? fallback : m.optLong(name, fallback);
    }

    public long optLong(int index) {
        return optLong(index, 0L);
    }

    public long optLong(int index, long fallback) {
        JSONArray l = list();
        return l == null ? fallback : l.optLong(index, fallback);
    }

    public boolean optBoolean(String name) {
        return optBoolean(name, false);
    }

    public boolean optBoolean(String name, boolean fallback) {
        JSONObject m = map();
        return m == null ? fallback : m.optBoolean(name, fallback);
    }

    public boolean optBoolean(int index) {
        return optBoolean(index, false);
    }

    public boolean optBoolean(int index, boolean fallback) {
        JSONArray l = list();
        return l == null ? fallback : l.optBoolean(index, fallback);
    }

    public double optDouble(String name) {
        return optDouble(name, 0d);
    }

    public double optDouble(String name, double fallback) {
        JSONObject m = map();
        return m == null ? fallback : m.optDouble(name, fallback);
    }

    public double optDouble(int index) {
        return optDouble(index, 0d);
    }

    public double optDouble(int index, double fallback) {
        JSONArray l = list();
        return l == null ? fallback : l.optDouble(index, fallback);
    }

    public boolean has(String name) {
        JSONObject m = map();
        return m != null && m.has(name);
    }

    public boolean has(int index) {
        JSONArray l = list();
        return l != null && index >= 0 && index < l.length();
    }

    /** The object this JsonData holds, turning an empty JsonData into an empty object first. */
    public JSONObject optMapOrNew() {
        if (mJson == null) mJson = new JSONObject();
        JSONObject m = map();
        return m == null ? new JSONObject() : m;
    }

    /** The array this JsonData holds, turning an empty JsonData into an empty array first. */
    public JSONArray optArrayOrNew() {
        if (mJson == null) mJson = new JSONArray();
        JSONArray l = list();
        return l == null ? new JSONArray() : l;
    }

    private static Object valueForPut(Object value) {
        if (value instanceof JsonData) {
            Object raw = ((JsonData) value).getRawData();
            return raw == null ? JSONObject.NULL : raw;
        }
        if (value instanceof Map) return new JSONObject((Map<?, ?>) value);
        if (value instanceof Collection) return new JSONArray((Collection<?>) value);
        return value;
    }

    public void put(String key, Object value) {
        try {
            optMapOrNew().put(key, valueForPut(value));
        } catch (JSONException e) {
            // a NaN/infinite number is not stored
        }
    }

    public void put(Object value) {
        optArrayOrNew().put(valueForPut(value));
    }

    public void put(int index, Object value) {
        try {
            optArrayOrNew().put(index, valueForPut(value));
        } catch (JSONException e) {
            // a negative index or NaN/infinite number is not stored
        }
    }

    /** The object at index, created (and stored) when missing. */
    public JsonData editMap(int index) {
        Object child = opt(index);
        if (!(child instanceof JSONObject)) {
            child = new JSONObject();
            put(index, child);
        }
        return new JsonData(child);
    }

    /** Appends a new object to this list and returns it. */
    public JsonData editMap() {
        JSONObject child = new JSONObject();
        put(child);
        return new JsonData(child);
    }

    /** The object under key, created (and stored) when missing. */
    public JsonData editMap(String key) {
        Object child = opt(key);
        if (!(child instanceof JSONObject)) {
            child = new JSONObject();
            put(key, child);
        }
        return new JsonData(child);
    }

    public JsonData editList(String key) {
        Object child = opt(key);
        if (!(child instanceof JSONArray)) {
            child = new JSONArray();
            put(key, child);
        }
        return new JsonData(child);
    }

    public JsonData editList(int index) {
        Object child = opt(index);
        if (!(child instanceof JSONArray)) {
            child = new JSONArray();
            put(index, child);
        }
        return new JsonData(child);
    }

    /** Appends a new list to this list and returns it. */
    public JsonData editList() {
        JSONArray child = new JSONArray();
        put(child);
        return new JsonData(child);
    }

    /** Number of entries (object) or items (array); 0 when empty. */
    public int length() {
        if (mJson instanceof JSONObject) return ((JSONObject) mJson).length();
        if (mJson instanceof JSONArray) return ((JSONArray) mJson).length();
        return 0;
    }

    public boolean isEmpty() {
        return length() == 0;
    }

    public Iterator<String> keys() {
        JSONObject m = map();
        return m == null ? Collections.<String>emptyIterator() : m.keys();
    }

    @Override
    public String toString() {
        return mJson == null ? "" : mJson.toString();
    }

    /** Pretty-printed with the given indent. */
    public String toString(int indentSpaces) {
        try {
            if (mJson instanceof JSONObject) return ((JSONObject) mJson).toString(indentSpaces);
            if (mJson instanceof JSONArray) return ((JSONArray) mJson).toString(indentSpaces);
        } catch (JSONException e) {
            return toString();
        }
        return "";
    }

    /** Each item of this list (or each value of this object) as a JsonData. */
    public ArrayList<JsonData> toArrayList() {
        ArrayList<JsonData> result = new ArrayList<>();
        if (mJson instanceof JSONArray) {
            JSONArray l = (JSONArray) mJson;
            for (int i = 0; i < l.length(); i++) result.add(create(l.opt(i)));
        } else if (mJson instanceof JSONObject) {
            JSONObject m = (JSONObject) mJson;
            Iterator<String> it = m.keys();
            while (it.hasNext()) result.add(create(m.opt(it.next())));
        }
        return result;
    }

    public ArrayList<JsonData> toList() {
        return toArrayList();
    }
    /**
     * The raw item values of this list (strings, numbers, booleans; nested objects and arrays stay
     * org.json values); empty when this is not a list. The element type is the caller's.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> asList() {
        ArrayList<T> result = new ArrayList<>();
        JSONArray l = list();
        if (l == null) return result;
        for (int i = 0; i < l.length(); i++) {
            Object v = l.opt(i);
            result.add(v == JSONObject.NULL ? null : (T) v);
        }
        return result;
    }
}
