package app.util;

import android.view.View;

import app.binding.EventBindingConfig;
import binding.ViewListeners;

import java.lang.ref.WeakReference;

/**
 * A wrapper for an existing click listener.
 */
public final class ViewClickListener implements View.OnClickListener {

    public final boolean attached;
    public final EventBindingConfig mapping;
    public final WeakReference anchorRef;
    public final WeakReference viewRef;
    public final View.OnClickListener originalListener;

    /**
     * Constructs a new ViewClickListener that delegates to the given original listener.
     *
     * @param mapping the event binding tracked when the view is clicked
     * @param view the view associated with this listener
     * @param anchor the anchor view used to determine the listener
     */
    public ViewClickListener(EventBindingConfig mapping, View view, View anchor) {
        this.mapping = mapping;
        // Both views are held weakly, so this listener does not keep them alive. Tracking is
        // skipped once either has been collected.
        this.anchorRef = new WeakReference(anchor);
        this.viewRef = new WeakReference(view);
        // The anchor's listener is captured once, here. A listener set on the anchor later is not
        // called by this wrapper.
        this.originalListener = ViewListeners.getOnClickListener(anchor);
        this.attached = true;
    }

    @Override
    public void onClick(View view) {
        // The original listener runs before tracking, so the app's own click handling happens
        // first.
        View.OnClickListener onClickListener = this.originalListener;
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }

        View rootView = (View) this.viewRef.get();
        View hostView = (View) this.anchorRef.get();

        if ((rootView != null) && (hostView != null)) {
            EventTracker.track(mapping, rootView, hostView);
        }
    }
}
