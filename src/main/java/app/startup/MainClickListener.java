/*
 * Routes one tab's click to the main screen: each tab view gets its own listener holding its
 * index, and a click calls selectTab with that index.
 */
package app.startup;

import android.view.View;

import com.fast.earn.md.MainActivity;

/** A tab's click: selects the tab at index. */
public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int index;

    public MainClickListener(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        activity.selectTab(index);
    }
}
