/*
 * Wraps one untyped data object whose type depends on the constructor. It is a ThreadPools holder
 * for factory ids other than 2 and for the lazily created shared instance, a string map for tag
 * use, or a Callback. Methods cast data to the type they expect, so executorFor works only on
 * pool-backed instances, and put, putAll and toMap only on map-backed ones.
 */
package app.event;

import app.nativecall.NativeCallUtils;
import io.adjoe.core.net.a_2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class TagMap {
    public final Object data;

    public static volatile TagMap instance;


    public TagMap(int factoryId){
        if (factoryId!=2){
            this.data = new ThreadPools();
        }else{
            this.data = new HashMap<>();
        }

    }

    public static TagMap getInstance(){
        if (instance ==null){
            instance =new TagMap(0);
        }
        return instance;
    }

    /** Returns the shared executor that matches the given executor type. */
    public final ExecutorService executorFor(final a_2 type){
        Object o = this.data;
        // Picks by enum position: ordinal 0 gives the io pool, 2 the default executor, and any
        // other ordinal the single disk thread.
        switch (type.ordinal()){
            case 0:
                return ((ThreadPools) o).ioExecutor;
            case 2:
                return ((ThreadPools) o).defaultExecutor;
            default:
                return ((ThreadPools) o).diskExecutor;
        }
    }


    public TagMap(TagMap other) {
        // Makes its own map, so later puts on either copy do not affect the other.
        this.data = new HashMap<>();
        ((HashMap<String, String>) this.data).putAll((Map<String, String>) other.data);
    }

    /**
     * A null value is stored as the text "null", indistinguishable from that literal string.
     */
    public final void put(Object value, String key) {
        // Empty keys are skipped; values are stored as strings
        if (!NativeCallUtils.isNullOrEmpty(key)) {
            ((Map<String, String>)this.data).put(key, value != null ? value.toString() : "null");
        }
    }


    public final void putAll(TagMap tagMap) {
        if (tagMap == null) return;

        Map<?, ?> tags = (Map<?, ?>) tagMap.data;
        if (tags == null) return;

        for (Map.Entry<?, ?> entry : tags.entrySet()) {
            String tagKey = (String) entry.getKey();

            this.put(entry.getValue(), tagKey);
        }
    }

    public final HashMap toMap() {
        // Returns a shallow copy, so callers may change it without touching this map.
        return new HashMap((Map) data);
    }


    public TagMap(Callback callback) {
        this.data =callback;
    }

    public TagMap(HashMap initialTags) {

        this.data = new HashMap<String, String>();

        // Copies the entries, skipping empty keys
        if (initialTags != null) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) initialTags).entrySet()) {
                String key = (String) entry.getKey();
                this.put(entry.getValue(), key);
            }
        }
    }
}
