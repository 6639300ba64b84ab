/*
 * Keeps a concurrent map of document entries by key and resolves a key to display text. When the
 * key is absent or its entry still declares placeholder keys, it returns a caller-supplied
 * fallback and writes a "doc_key_not_found" log event. HTML entries are converted to styled text
 * with Html.fromHtml.
 */
package app.ui.common;

import android.text.Html;
import android.text.TextUtils;

import app.context.CommonHelper;
import com.obvovik.base.log.BaseLogClient;

import in.srain.cube.request.JsonData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DocStrings {
    public Map<String, DocEntry> docs = new ConcurrentHashMap<>();

    public static DocStrings instance;

    public synchronized static DocStrings getInstance() {
        if (instance == null) {
            instance = new DocStrings();
        }

        return instance;
    }

    public static void logDocWarning(DocEntry doc) {
        // Only prints a stack trace for diagnosis; the exception is never thrown, so callers carry
        // on.
        new RuntimeException("doc warning: " + (doc == null ? "" : doc.text)).printStackTrace();
    }

    public static void reportMissingKey(String key) {
        BaseLogClient.Companion.getInstance().writeLog(CommonHelper.INSTANCE.createWithParam("doc_key_not_found", "key", key));
    }

    /**
     * Returns failedReturn for an absent key, a null entry or an entry with one or more doc_keys;
     * only entries with an empty key list reach the text branch.
     */
    public CharSequence getDoc(String key, String failedReturn) {
        if (!docs.containsKey(key)) {
            reportMissingKey(key);
            return failedReturn;
        }
        DocEntry doc = docs.get(key);
        if (doc == null) {
            reportMissingKey(key);
            return failedReturn;
        }

        if (doc.keys.length > 0) {
            reportMissingKey(key);
            logDocWarning(doc);
            return failedReturn;
        }

        if (doc.keys == null || doc.keys.length == 0) {
            if (doc.isHtml) {
                return Html.fromHtml(doc.text);
            } else {
                return doc.text;
            }
        } else {
            logDocWarning(doc);
            return "";
        }
    }

    public static class DocEntry {
        public boolean isHtml;
        public String[] keys;
        public String text;

        public DocEntry(JsonData json) {
            // keys is never null: a missing or empty doc_keys yields an empty array, which getDoc
            // treats as ready to show.
            this.text = json.optString("doc");
            this.isHtml = TextUtils.equals("html", json.optString("type"));

            if (json.optJson("doc_keys").length() > 0) {
                this.keys = json.optJson("doc_keys").asList().toArray(new String[0]);
            } else {
                this.keys = new String[0];
            }
        }
    }
}
