/*
 * Builds one of two JSON sections from the same config, selected by the kind number. Kind 1 yields
 * a user section with id and username from config lookups plus any entries of an extras map. Any
 * other kind builds device, os and app sub-objects. The fields are typed Object and are cast back
 * in toJson according to kind, so the constructor and serializer must agree on which kind stores
 * which type.
 */
package app.event;

import io.adjoe.sdk.j1_2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class Contexts implements JsonSerializable {
    public final Object appOrExtras;
    public final Object deviceOrId;
    public final Object osOrUsername;
    public final int kind;

    public Contexts(j1_2 config, int factoryType) {
        this.kind = factoryType;
        if (this.kind != 1) {
            this.deviceOrId = new DeviceContext(config);
            this.osOrUsername = new ExceptionInfo(config);
            this.appOrExtras = new AppContext(config);
        } else {
            // Starts empty; any entries added to this map later become top-level keys of the user
            // JSON next to id and username.
            this.appOrExtras = new HashMap();
            this.deviceOrId = config.a.c("f", "unknown");
            this.osOrUsername = config.a.c("c", "unknown");
        }

    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json;
        switch (this.kind) {
            case 0:
                json = new JSONObject();
                DeviceContext deviceContext = (DeviceContext) this.deviceOrId;
                if (deviceContext != null) {
                    json.put("device", deviceContext.toJson());
                }
                ExceptionInfo exceptionInfo = (ExceptionInfo) this.osOrUsername;
                if (exceptionInfo != null) {
                    json.put("os", exceptionInfo.toJson());
                }
                AppContext appContext = (AppContext) this.appOrExtras;
                if (appContext != null) {
                    json.put("app", appContext.toJson());
                }
                return json;
            default:
                json = new JSONObject();
                json.put("id", (String) this.deviceOrId);
                json.put("username", (String) this.osOrUsername);

                // Extras are written after id and username, so an extra keyed "id" or "username"
                // replaces those values.
                for(Map.Entry<?, ?> entry : ((Map<?, ?>)this.appOrExtras).entrySet()) {
                    String key = (String)entry.getKey();
                    json.put(key, entry.getValue());
                }

                return json;
        }
    }
}
