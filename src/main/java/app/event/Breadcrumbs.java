/*
 * Holds either a copied list of buffered log records or one formatted message, chosen by
 * constructor, and writes it as a JSON object with a "values" array or a "formatted" string.
 */
package app.event;

import app.nativecall.NativeCallUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public final class Breadcrumbs implements JsonSerializable {
    public final Serializable value;
    public final int kind;

    public Breadcrumbs(ConcurrentLinkedQueue<LogRecord> breads) {
        this.kind = 0;
        ArrayList<LogRecord> r = new ArrayList<>();
        // Copies the queue into a list now, so records enqueued later do not appear in this
        // snapshot.
        r.addAll(breads);
        this.value = r;
    }

    public Breadcrumbs(String message) {
        this.kind = 1;
        this.value = message;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        switch (kind) {
            case 0:
                // The cast holds because kind 0 is set only by the queue constructor, which stores
                // an ArrayList.
                return new JSONObject().put("values", NativeCallUtils.toJsonArray((Collection<?>) value));
            default:
                return new JSONObject().put("formatted", (String) value);
        }
    }
}
