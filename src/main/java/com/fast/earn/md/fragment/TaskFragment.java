package com.fast.earn.md.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.callevex.fast.sdk.FastSDk;

/** Hosts the SDK's task center page; before init and login the SDK gives no page and the fragment stays empty. */
public final class TaskFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return FastSDk.getInstance().loadTaskCenterView(this);
    }
}
