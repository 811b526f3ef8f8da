/*
 * Builds either the exceptions of a cause chain (kind 0, written as "values") or the stack frames
 * of one throwable (kind 1, written as "frames"). Both are kept in an ArrayDeque, whose elements
 * NativeCallUtils turns into a JSON array.
 */
package app.event;

import java.util.ArrayDeque;
import java.util.HashSet;

import app.nativecall.NativeCallUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExceptionList implements JsonSerializable {

    public final ArrayDeque items;
    public final int kind;

    public ExceptionList(Throwable ex, int factoryType) {
        this.kind = factoryType;
        if (this.kind != 1) {
            this.items = new ArrayDeque();
            HashSet<Throwable> visited = new HashSet<>();
            Throwable cur = ex;
            // The visited set ends the walk when a cause repeats. A cycle where A is caused by B
            // and B by A yields two entries.
            while (cur != null && !visited.contains(cur)) {
                this.items.add(new ExceptionInfo(cur));
                visited.add(cur);
                cur = cur.getCause();
            }
        } else {
            this.items = new ArrayDeque();
            StackTraceElement[] frames = ex.getStackTrace();
            for (int i = 0; i < frames.length; i++) {
                // push adds at the front, so the deque iterates from the outermost caller to the
                // method that threw.
                this.items.push(new StackFrame(frames[i]));
            }
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        switch (this.kind) {
            case 0:
                return new JSONObject().put("values", NativeCallUtils.toJsonArray(this.items));
            default:
                return new JSONObject().put("frames", NativeCallUtils.toJsonArray(this.items));
        }
    }
}
