/*
 * Shows seven fixed pictures in a RecyclerView, one picture per item, drawn as the background of
 * the item view. The constructor lists the drawable IDs, and the size of that list sets
 * getItemCount. onCreateViewHolder inflates item_data_view. onBindViewHolder then sets the picture
 * for the position and a click listener that calls the shared ItemCallback.
 */
package com.fast.earn.md;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import v6.ItemCallback;

public final class DataAdapter extends RecyclerView.Adapter {
    public final ItemCallback callback;
    /**
     * Boxed drawable resource IDs in display order. The position in onBindViewHolder indexes this
     * list directly, so item 0 shows rv_0 and item 6 shows rv_6.
     */
    public final ArrayList mPhotoList;
    public DataAdapter(ItemCallback callback) {
        this.callback = callback;
        this.mPhotoList = new ArrayList();
        mPhotoList.add(Integer.valueOf(R$mipmap.rv_0));
        mPhotoList.add(Integer.valueOf(R$mipmap.rv_1));
        mPhotoList.add(Integer.valueOf(R$mipmap.rv_2));
        mPhotoList.add(Integer.valueOf(R$mipmap.rv_3));
        mPhotoList.add(Integer.valueOf(R$mipmap.rv_4));
        mPhotoList.add(Integer.valueOf(R$mipmap.rv_5));
        mPhotoList.add(Integer.valueOf(R$mipmap.rv_6));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder holder2 = (ViewHolder) holder;
        Intrinsics.checkNotNullParameter(holder2, "holder");
        holder2.itemView.setBackground(ContextCompat.getDrawable(holder2.itemView.getContext(), ((Number) this.mPhotoList.get(position)).intValue()));
        // The callback gets no position, so a click on any item looks the same to it. A recycled
        // view gets a new listener on each bind, and that listener replaces the earlier one.
        holder2.itemView.setOnClickListener(v -> this.callback.onItemClick());
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the item view to the list itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R$layout.item_data_view, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context).inf\u2026data_view, parent, false)");
        return new ViewHolder(inflate);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.mPhotoList.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
