/*
 * Pairs a weakly held view with a string key; getView returns null once the view has been garbage
 * collected, so callers must check for null.
 */
package app.util;

import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ViewReference {

    public final WeakReference viewRef;
    public final String mapKey;

    public ViewReference(View view, String mapKey) {
        this.viewRef = new WeakReference(view);
        this.mapKey = mapKey;
    }

    public final View getView() {
        Reference reference = this.viewRef;
        return reference == null ? null : (View)reference.get();
    }
}
