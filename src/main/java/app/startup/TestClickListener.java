/*
 * One listener per test-screen button, with the index fixed at construction choosing the action on
 * each click. A page the SDK returns replaces the whole content of the test screen.
 */
package app.startup;

import android.content.Intent;
import android.view.View;

import com.fast.earn.md.StartActivity;
import com.fast.earn.md.TestActivity;
import com.callevex.fast.sdk.FastSDk;

/** The test screen's buttons: 0 shows the offer page, 1 the shop page, 2 runs the start again. */
public final class TestClickListener implements View.OnClickListener {
    public final TestActivity activity;
    public final int index;

    public TestClickListener(TestActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        View page = null;
        if (index == 0) {
            page = FastSDk.getInstance().loadOfferView(activity);
        } else if (index == 1) {
            page = FastSDk.getInstance().loadShopView(activity);
        } else {
            activity.startActivity(new Intent(activity, StartActivity.class));
        }
        // A null page from the SDK also leaves the test screen as it was.
        if (page != null) {
            activity.setContentView(page);
        }
    }
}
