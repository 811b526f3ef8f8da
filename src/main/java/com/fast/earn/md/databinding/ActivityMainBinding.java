package com.fast.earn.md.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fast.earn.md.view.DropTabVew;
import com.fast.earn.md.view.HomeViewPager;
import com.fast.earn.md.view.MainTabView;

/**
 * The views of activity_main, taken in the order of their ids. toggleView is the tab bar, which
 * the SDK shows and hides.
 */
public final class ActivityMainBinding {
    public final HomeViewPager viewPager;
    public final MainTabView mainTabView;
    public final View toggleView;

    public ActivityMainBinding(ConstraintLayout rootView, HomeViewPager viewPager, DropTabVew home, DropTabVew invite, DropTabVew mine, DropTabVew offer, DropTabVew oks, MainTabView mainTabView, DropTabVew shop) {
        this.viewPager = viewPager;
        this.mainTabView = mainTabView;
        this.toggleView = mainTabView;
    }
}
