/*
 * Wraps the item click listener an adapter view had at construction. On each click it first runs
 * that listener, then reports the click to EventTracker with the mapping, but only while both
 * weakly held views are still alive.
 */
package app.util;

import android.view.View;
import android.widget.AdapterView;

import app.binding.EventBindingConfig;

import java.lang.ref.WeakReference;

public final class AdapterItemClickListener implements AdapterView.OnItemClickListener {

    public final boolean attached;
    public final EventBindingConfig mapping;
    /**
     * Weak references keep this listener from holding the views in memory; once either is
     * collected, clicks are no longer tracked.
     */
    public final WeakReference anchorRef;
    public final WeakReference viewRef;
    public final AdapterView.OnItemClickListener originalListener;

    public AdapterItemClickListener(EventBindingConfig mapping, View view, AdapterView anchor) {
        this.mapping = mapping;
        this.anchorRef = new WeakReference(anchor);
        this.viewRef = new WeakReference(view);
        // The listener is read once here, so a listener set on the anchor later is not called by
        // this wrapper.
        this.originalListener = anchor.getOnItemClickListener();
        this.attached = true;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        AdapterView.OnItemClickListener onItemClickListener = this.originalListener;
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(adapterView, view, position, id);
        }

        View rootView = (View)this.viewRef.get();
        AdapterView hostView = (AdapterView)this.anchorRef.get();

        if ((rootView != null) && (hostView != null)) {
            EventTracker.track(mapping, rootView, hostView);
        }
    }
}
