// Stand-in for Tencent MMKV (com.tencent.mmkv): the served mmkv-static needs its native libmmkv.so,
// which cannot load on a desktop JVM. Same class and members the app calls: a key-value store per
// id, kept in memory and written through to a file under <files dir>/mmkv/ (set by initialize).
// Before initialize, stores live in memory only. Works as SharedPreferences and its Editor, as MMKV does.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class MMKV implements SharedPreferences, SharedPreferences.Editor {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static final String DEFAULT_MMAP_ID = "mmkv.default";
    private static final Map<String, MMKV> INSTANCES = new HashMap<>();
    private static String rootDir;

    private final String mmapID;
    private final File file;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final CopyOnWriteArrayList<OnSharedPreferenceChangeListener> listeners = new CopyOnWriteArrayList<>();

    private MMKV(String mmapID, File file) {
        this.mmapID = mmapID;
        this.file = file;
        load();
    }

    // ---- set-up and instances ----

    /** Sets the root directory to <files dir>/mmkv and returns it. */
    public static String initialize(Context context) {
        return initialize(new File(context.getFilesDir(), "mmkv").getAbsolutePath());
    }

    public static synchronized String initialize(String rootDir) {
        new File(rootDir).mkdirs();
        MMKV.rootDir = rootDir;
        return rootDir;
    }

    public static String getRootDir() {
        return rootDir;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_MMAP_ID, SINGLE_PROCESS_MODE);
    }

    public static MMKV defaultMMKV(int mode, String cryptKey) {
        return mmkvWithID(DEFAULT_MMAP_ID, mode);
    }

    public static MMKV mmkvWithID(String mmapID) {
        return mmkvWithID(mmapID, SINGLE_PROCESS_MODE);
    }

    /** One instance per id; the mode is accepted but this store lives in one process. */
    public static synchronized MMKV mmkvWithID(String mmapID, int mode) {
        String key = (rootDir == null ? "" : rootDir) + "/" + mmapID;
        MMKV kv = INSTANCES.get(key);
        if (kv == null) {
            File f = rootDir == null ? null : new File(rootDir, mmapID.replace('/', '_'));
            kv = new MMKV(mmapID, f);
            INSTANCES.put(key, kv);
        }
        return kv;
    }

    public static MMKV mmkvWithID(String mmapID, int mode, String cryptKey) {
        return mmkvWithID(mmapID, mode);
    }

    public String mmapID() {
        return mmapID;
    }

    // ---- file ----

    private static final byte T_STRING = 1, T_INT = 2, T_LONG = 3, T_FLOAT = 4, T_DOUBLE = 5, T_BOOL = 6, T_BYTES = 7, T_SET = 8;

    private synchronized void load() {
        if (file == null || !file.isFile()) return;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            int n = in.readInt();
            for (int i = 0; i < n; i++) {
                String key = in.readUTF();
                byte type = in.readByte();
                Object v;
                switch (type) {
                    case T_STRING: v = in.readUTF(); break;
                    case T_INT: v = in.readInt(); break;
                    case T_LONG: v = in.readLong(); break;
                    case T_FLOAT: v = in.readFloat(); break;
                    case T_DOUBLE: v = in.readDouble(); break;
                    case T_BOOL: v = in.readBoolean(); break;
                    case T_BYTES: {
                        byte[] b = new byte[in.readInt()];
                        in.readFully(b);
                        v = b;
                        break;
                    }
                    case T_SET: {
                        int m = in.readInt();
                        Set<String> s = new HashSet<>();
                        for (int j = 0; j < m; j++) s.add(in.readUTF());
                        v = s;
                        break;
                    }
                    default: throw new IOException("bad type " + type);
                }
                values.put(key, v);
            }
        } catch (IOException e) {
            values.clear(); // an unreadable file starts the store empty, as a fresh one
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized void save() {
        if (file == null) return;
        File tmp = new File(file.getPath() + ".tmp");
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
            out.writeInt(values.size());
            for (Map.Entry<String, Object> e : values.entrySet()) {
                out.writeUTF(e.getKey());
                Object v = e.getValue();
                if (v instanceof String) { out.writeByte(T_STRING); out.writeUTF((String) v); }
                else if (v instanceof Integer) { out.writeByte(T_INT); out.writeInt((Integer) v); }
                else if (v instanceof Long) { out.writeByte(T_LONG); out.writeLong((Long) v); }
                else if (v instanceof Float) { out.writeByte(T_FLOAT); out.writeFloat((Float) v); }
                else if (v instanceof Double) { out.writeByte(T_DOUBLE); out.writeDouble((Double) v); }
                else if (v instanceof Boolean) { out.writeByte(T_BOOL); out.writeBoolean((Boolean) v); }
                else if (v instanceof byte[]) { out.writeByte(T_BYTES); out.writeInt(((byte[]) v).length); out.write((byte[]) v); }
                else {
                    Set<String> s = (Set<String>) v;
                    out.writeByte(T_SET);
                    out.writeInt(s.size());
                    for (String x : s) out.writeUTF(x);
                }
            }
        } catch (IOException e) {
            return; // the value stays in memory; the file keeps its last good content
        }
        tmp.renameTo(file);
    }

    private boolean put(String key, Object value) {
        synchronized (this) {
            if (value == null) values.remove(key); else values.put(key, value);
            save();
        }
        for (OnSharedPreferenceChangeListener l : listeners) l.onSharedPreferenceChanged(this, key);
        return true;
    }

    private synchronized Object get(String key) {
        return values.get(key);
    }

    // ---- MMKV API ----

    public boolean encode(String key, boolean value) { return put(key, value); }
    public boolean encode(String key, int value) { return put(key, value); }
    public boolean encode(String key, long value) { return put(key, value); }
    public boolean encode(String key, float value) { return put(key, value); }
    public boolean encode(String key, double value) { return put(key, value); }
    public boolean encode(String key, String value) { return put(key, value); }
    public boolean encode(String key, Set<String> value) { return put(key, value == null ? null : new HashSet<>(value)); }
    public boolean encode(String key, byte[] value) { return put(key, value == null ? null : value.clone()); }

    public boolean decodeBool(String key) { return decodeBool(key, false); }
    public boolean decodeBool(String key, boolean defaultValue) { Object v = get(key); return v instanceof Boolean ? (Boolean) v : defaultValue; }
    public int decodeInt(String key) { return decodeInt(key, 0); }
    public int decodeInt(String key, int defaultValue) { Object v = get(key); return v instanceof Number ? ((Number) v).intValue() : defaultValue; }
    public long decodeLong(String key) { return decodeLong(key, 0L); }
    public long decodeLong(String key, long defaultValue) { Object v = get(key); return v instanceof Number ? ((Number) v).longValue() : defaultValue; }
    public float decodeFloat(String key) { return decodeFloat(key, 0f); }
    public float decodeFloat(String key, float defaultValue) { Object v = get(key); return v instanceof Number ? ((Number) v).floatValue() : defaultValue; }
    public double decodeDouble(String key) { return decodeDouble(key, 0d); }
    public double decodeDouble(String key, double defaultValue) { Object v = get(key); return v instanceof Number ? ((Number) v).doubleValue() : defaultValue; }
    public String decodeString(String key) { return decodeString(key, null); }
    public String decodeString(String key, String defaultValue) { Object v = get(key); return v instanceof String ? (String) v : defaultValue; }
    public byte[] decodeBytes(String key) { Object v = get(key); return v instanceof byte[] ? ((byte[]) v).clone() : null; }
    @SuppressWarnings("unchecked")
    public Set<String> decodeStringSet(String key, Set<String> defaultValue) { Object v = get(key); return v instanceof Set ? new HashSet<>((Set<String>) v) : defaultValue; }
    public Set<String> decodeStringSet(String key) { return decodeStringSet(key, null); }

    public synchronized boolean containsKey(String key) { return values.containsKey(key); }
    public synchronized String[] allKeys() { return values.keySet().toArray(new String[0]); }
    public synchronized long count() { return values.size(); }
    public long totalSize() { return file != null && file.isFile() ? file.length() : 0; }
    public void removeValueForKey(String key) { put(key, null); }
    public synchronized void removeValuesForKeys(String[] keys) { for (String k : keys) values.remove(k); save(); }
    public synchronized void clearAll() { values.clear(); save(); }
    public void sync() { save(); }
    public void async() { save(); }
    public void close() { }

    // ---- SharedPreferences ----

    @Override
    public synchronized Map<String, ?> getAll() { return new HashMap<>(values); }
    @Override
    public String getString(String key, String defValue) { return decodeString(key, defValue); }
    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) { return decodeStringSet(key, defValues); }
    @Override
    public int getInt(String key, int defValue) { return decodeInt(key, defValue); }
    @Override
    public long getLong(String key, long defValue) { return decodeLong(key, defValue); }
    @Override
    public float getFloat(String key, float defValue) { return decodeFloat(key, defValue); }
    @Override
    public boolean getBoolean(String key, boolean defValue) { return decodeBool(key, defValue); }
    @Override
    public boolean contains(String key) { return containsKey(key); }
    @Override
    public Editor edit() { return this; }
    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) { listeners.addIfAbsent(listener); }
    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) { listeners.remove(listener); }

    // ---- SharedPreferences.Editor (writes take effect at once) ----

    @Override
    public Editor putString(String key, String value) { encode(key, value); return this; }
    @Override
    public Editor putStringSet(String key, Set<String> values) { encode(key, values); return this; }
    @Override
    public Editor putInt(String key, int value) { encode(key, value); return this; }
    @Override
    public Editor putLong(String key, long value) { encode(key, value); return this; }
    @Override
    public Editor putFloat(String key, float value) { encode(key, value); return this; }
    @Override
    public Editor putBoolean(String key, boolean value) { encode(key, value); return this; }
    @Override
    public Editor remove(String key) { removeValueForKey(key); return this; }
    @Override
    public Editor clear() { clearAll(); return this; }
    @Override
    public boolean commit() { sync(); return true; }
    @Override
    public void apply() { async(); }
}
