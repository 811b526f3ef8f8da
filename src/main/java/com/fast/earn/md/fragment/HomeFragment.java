/*
 * Inflates the home layout and fills its rv list with a grid whose adapter, on an item click, asks
 * the hosting MainActivity to select tab index 1.
 */
package com.fast.earn.md.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fast.earn.md.DataAdapter;
import com.fast.earn.md.MainActivity;
import com.fast.earn.md.R$id;
import com.fast.earn.md.R$layout;

/** The home page: a grid of pictures; a click moves to the tab beside it, the oks wall. */
public final class HomeFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R$layout.fragment_home, container, false);
        RecyclerView recyclerView = view.findViewById(R$id.rv);
        // Span count 2 lays the items out two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The cast means this fragment must be hosted by MainActivity; any other host throws
        // ClassCastException on the first click, not at creation.
        recyclerView.setAdapter(new DataAdapter(() -> ((MainActivity) requireActivity()).selectTab(1)));
        return view;
    }
}
