/*
 * Assembles one report at construction from a random id, a timestamp in seconds, fixed release,
 * server and environment strings, a copy of the buffered log records, user and device contexts
 * built from the config, and the exception with its cause chain. toJson writes these as a single
 * JSON object. Each optional section is added only when it is present and non-empty. Callers may
 * add to tags between construction and serialization, as the logger does.
 */
package app.event;

import io.adjoe.core.net.t_2;
import io.adjoe.sdk.j1_2;
import io.adjoe.sdk.l2_2;

import app.nativecall.NativeCallUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main event object that aggregates all logging data
 * Contains metadata about the SDK, exception details, breadcrumbs, and contexts
 */
public final class Event implements JsonSerializable {
    public final UUID eventId;
    public final long timestamp;
    public final String logger;
    public final SdkInfo sdk;
    public final t_2 level;
    public final String release;
    public final HashMap tags;
    public final String serverName;
    public final String environment;
    public final Contexts contexts;
    public final Contexts user;
    public Breadcrumbs breadcrumbs;
    public ExceptionList exception;
    public final Breadcrumbs message;

    public Event(j1_2 config, t_2 level,
          ConcurrentLinkedQueue breadcrumbs, Breadcrumbs message,
          Throwable exception) {
        this.sdk = new SdkInfo();
        this.eventId = UUID.randomUUID();
        // Integer division truncates to whole seconds: 1,700,000,123,456 ms becomes 1,700,000,123.
        this.timestamp = System.currentTimeMillis() / 1000L;
        this.level = level;
        this.logger = l2_2.class.getCanonicalName();
        this.release = "2.1.0";
        this.tags = new HashMap();
        this.serverName = "https://prod.adjoe.zone";
        this.environment = "production";
        // Without a queue, breadcrumbs stays null and toJson leaves the section out.
        if (breadcrumbs != null) {
            this.breadcrumbs = new Breadcrumbs((ConcurrentLinkedQueue) breadcrumbs);
        }

        // Kind 1 builds the user section with id and username. Kind 0 builds the device, os and
        // app contexts.
        this.user = new Contexts(config, 1);
        this.contexts = new Contexts(config, 0);
        if (exception != null) {
            // Kind 0 walks the cause chain, producing one entry per distinct throwable.
            this.exception = new ExceptionList(exception, 0);
        }
        this.message = message;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject()
                .put("event_id", this.eventId.toString().replace("-", ""))
                .put("timestamp", this.timestamp)
                .put("platform", "java");

        if (this.level != null) {
            json.put("level", this.level.toString());
        }

        if (!NativeCallUtils.isNullOrEmpty(this.logger)) {
            json.put("logger", this.logger);
        }
        if (!NativeCallUtils.isNullOrEmpty(null)) {
            json.put("transaction", null);
        }
        if (!NativeCallUtils.isNullOrEmpty(this.serverName)) {
            json.put("server_name", this.serverName);
        }
        if (!NativeCallUtils.isNullOrEmpty(this.release)) {
            json.put("release", this.release);
        }
        if (!NativeCallUtils.isNullOrEmpty(null)) {
            json.put("dist", null);
        }
        if (this.tags != null && !this.tags.isEmpty()) {
            json.put("tags", NativeCallUtils.toJsonObject(this.tags));
        }
        if (!NativeCallUtils.isNullOrEmpty(this.environment)) {
            json.put("environment", this.environment);
        }
        if (this.sdk != null) {
            json.put("sdk", this.sdk.toJson());
        }
        if (this.exception != null) {
            json.put("exception", this.exception.toJson());
        }
        // The cast relies on breadcrumbs holding a record list, as the constructor builds it. An
        // empty snapshot leaves the section out.
        if (this.breadcrumbs != null && !((Collection) this.breadcrumbs.value).isEmpty()) {
            json.put("breadcrumbs", this.breadcrumbs.toJson());
        }
        if (this.message != null) {
            json.put("message", this.message.toJson());
        }
        if (this.user != null) {
            json.put("user", this.user.toJson());
        }
        if (this.contexts != null) {
            json.put("contexts", this.contexts.toJson());
        }
        return json;
    }
}
