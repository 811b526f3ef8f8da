/*
 * Pager adapter over a fixed list of fragments that the caller builds. The count is the list size,
 * and each position returns the fragment stored there.
 */
package com.fast.earn.md;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class MainAdapter extends FragmentPagerAdapter {
    public final ArrayList fragments;

    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    @Override
    public final Fragment getItem(int position) {
        Object obj = this.fragments.get(position);
        Intrinsics.checkNotNullExpressionValue(obj, "fragments[position]");
        return (Fragment) obj;
    }


    public MainAdapter(ArrayList fragments, FragmentManager fm) {
        // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the page shown is resumed.
        super(fm, 1);
        this.fragments = fragments;
    }
}
