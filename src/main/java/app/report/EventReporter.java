package app.report;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The last step of an analytics event: its parameters become a JSON object and go to the sink
 * installed for the analytics service (setSink). Until one is installed, events are written to
 * the debug log only.
 */
public final class EventReporter {
    private static final String TAG = "EventReporter";

    /** Receives each reported event. */
    public interface Sink {
        void onEvent(String name, JSONObject params, int level);
    }

    private static volatile Sink sink;

    private EventReporter() {
    }

    public static void setSink(Sink newSink) {
        sink = newSink;
    }

    /** The bundle's entries as a JSON object (values kept as JSON types where they are). */
    public static JSONObject toJson(Bundle params) {
        JSONObject json = new JSONObject();
        if (params == null) {
            return json;
        }
        for (String key : params.keySet()) {
            try {
                json.put(key, JSONObject.wrap(params.get(key)));
            } catch (JSONException e) {
                Log.w(TAG, "skipped parameter " + key, e);
            }
        }
        return json;
    }

    public static void report(String name, Bundle params, int level) {
        JSONObject json = toJson(params);
        Sink current = sink;
        if (current == null) {
            Log.d(TAG, name + " " + json);
            return;
        }
        current.onEvent(name, json, level);
    }
}
