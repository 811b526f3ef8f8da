package app.util;

import android.view.MotionEvent;
import android.view.View;

import app.binding.EventBindingConfig;
import binding.ViewListeners;

import java.lang.ref.WeakReference;

public final class ViewTouchListener implements View.OnTouchListener {

    public final boolean attached;
    public final EventBindingConfig mapping;
    public final WeakReference anchorRef;
    public final WeakReference viewRef;
    public final View.OnTouchListener originalListener;

    /**
     * Constructs a new ViewTouchListener that delegates to the given original listener.
     *
     * @param mapping the event binding tracked when the view is touched
     * @param view the view associated with this listener
     * @param anchor the anchor view used to determine the listener
     */
    public ViewTouchListener(EventBindingConfig mapping, View view, View anchor) {
        this.mapping = mapping;
        this.anchorRef = new WeakReference(anchor);
        this.viewRef = new WeakReference(view);
        this.originalListener = ViewListeners.getOnTouchListener(anchor);
        this.attached = true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Unlike the click wrappers, tracking here runs before the original listener.
        View rootView = (View) this.viewRef.get();
        View hostView = (View) this.anchorRef.get();

        if ((rootView != null) && (hostView != null)) {
            // The event is tracked once the touch ends.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                EventTracker.track(mapping, rootView, hostView);
            }
        }

        // The original listener, captured at construction, decides whether the touch is consumed.
        View.OnTouchListener onTouchListener = this.originalListener;
        // With no original listener this returns false. The touch is then not consumed, and the
        // view's normal handling, such as clicks, still runs.
        return ((onTouchListener != null) && onTouchListener.onTouch(view, motionEvent));
    }
}
