package com.obvovik.lanling;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's calendar (the system's CalendarProvider, which Robolectric's device lacks), for the
 * sign-in reminder: tables by the uri's first path segment (calendars, events, reminders), rows
 * kept in memory with an _id; query answers every row of a table, delete takes a row by id.
 */
public class DeviceCalendar extends ContentProvider {
    public static final String AUTHORITY = "com.android.calendar";
    final Map<String, List<ContentValues>> tables = new LinkedHashMap<>();
    private long ids;

    @Override
    public boolean onCreate() {
        return true;
    }

    public synchronized List<ContentValues> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        List<ContentValues> rows = rows(uri.getPathSegments().get(0));
        List<String> columns = new ArrayList<>();
        columns.add("_id");
        for (ContentValues row : rows) {
            for (String key : row.keySet()) {
                if (!columns.contains(key)) {
                    columns.add(key);
                }
            }
        }
        String[] names = projection != null ? projection : columns.toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(names);
        for (ContentValues row : rows) {
            Object[] values = new Object[names.length];
            for (int i = 0; i < names.length; i++) {
                values[i] = row.get(names[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("_id", ++ids);
        rows(uri.getPathSegments().get(0)).add(row);
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), ids);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        long id = ContentUris.parseId(uri);
        List<ContentValues> rows = rows(uri.getPathSegments().get(0));
        int before = rows.size();
        rows.removeIf(r -> r.getAsLong("_id") == id);
        return before - rows.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
