/*
 * Serves two roles selected by kind, reusing the same four fields. Kind 0 describes one throwable:
 * its simple class name, message, package and stack frames. Kind 1 describes the operating system:
 * release version, build id, kernel version, and a config value written as rooted. toJson
 * interprets the fields according to kind.
 */
package app.event;

import android.os.Build;
import android.util.Pair;

import io.adjoe.sdk.j1_2;

import app.nativecall.NativeCallUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Either one exception entry or the OS context, depending on the kind
 */
public final class ExceptionInfo implements JsonSerializable {
    public final String type;
    public final String value;
    public final String module;
    public final Object extra; // ExceptionList or Boolean
    public final int kind;

    public ExceptionInfo(Throwable ex) {
        this.kind = 0;
        String fullName = ex.getClass().getName();
        // Splits the class name on dots: "java.io.IOException" gives module "java.io" and type
        // "IOException". A class with no package yields an empty module, which toJson omits.
        String[] parts = fullName.split("\\.");

        String className = parts[parts.length - 1];

        StringBuilder packagePart = new StringBuilder();
        for (int i = 0; i < parts.length - 1; i++) {
            if (i > 0) packagePart.append('.');
            packagePart.append(parts[i]);
        }

        Pair<String, String> pair = new Pair<>(packagePart.toString(), className);
        this.module = pair.first;
        this.type = pair.second;
        // getMessage may be null, and put then leaves the value key out.
        this.value = ex.getMessage();
        // Kind 1 captures this throwable's own stack frames, not its causes.
        this.extra = new ExceptionList(ex, 1);
    }

    public ExceptionInfo(j1_2 config) {
        this.kind = 1;
        this.type = Build.VERSION.RELEASE;
        this.value = Build.ID;

        String kernel;
        try {
            // getProperty may throw, for example a SecurityException. Any exception falls back to
            // null, and a null kernel is omitted from the JSON.
            kernel = System.getProperty("os.version");
        } catch (Exception e) {
            kernel = null;
        }

        this.module = kernel;
        this.extra = config.f;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        switch (this.kind) {
            case 0: {
                JSONObject json = new JSONObject()
                        .put("type", this.type)
                        .put("value", this.value)
                        .put("stacktrace", ((ExceptionList) this.extra).toJson());
                if (!NativeCallUtils.isNullOrEmpty(this.module)) {
                    json.put("module", this.module);
                }
                return json;
            }
            default: {
                JSONObject json = new JSONObject();
                if (!NativeCallUtils.isNullOrEmpty("Android")) {
                    json.put("name", "Android");
                }

                if (!NativeCallUtils.isNullOrEmpty(this.type)) {
                    json.put("version", this.type);
                }

                if (!NativeCallUtils.isNullOrEmpty(this.value)) {
                    json.put("build", this.value);
                }

                if (!NativeCallUtils.isNullOrEmpty(this.module)) {
                    json.put("kernel_version", this.module);
                }

                // A null value leaves rooted out of the JSON.
                Boolean rooted = (Boolean) this.extra;
                if (rooted != null) {
                    json.put("rooted", rooted.booleanValue());
                }

                return json;
            }
        }
    }
}
