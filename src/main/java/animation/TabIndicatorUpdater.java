package animation;

import android.animation.ValueAnimator;

import com.fast.earn.md.view.MainTabView;

/**
 * Feeds the animated height of the bump under the selected tab into the tab bar and redraws it.
 */
public final class TabIndicatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final MainTabView view;

    public TabIndicatorUpdater(MainTabView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.setLocationY((Float) animation.getAnimatedValue());
        view.invalidate();
    }
}
