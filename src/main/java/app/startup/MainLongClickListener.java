package app.startup;

import android.content.Intent;
import android.view.View;

import com.fast.earn.md.TestActivity;

/** A long press on the home tab opens the test screen. */
public final class MainLongClickListener implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View view) {
        view.getContext().startActivity(new Intent(view.getContext(), TestActivity.class));
        return true;
    }
}
