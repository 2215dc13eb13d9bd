/*
 * Wraps one list row's root view and hands out its child views by id, looking each one up with
 * findViewById only on first use and then serving it from a SparseArray. Every fluent setter goes
 * through getView, so a chain such as setText(...).setChecked(...) reuses the cached views each
 * time the row is rebound.
 */
package com.dalvolor.base.baseadapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolor.utils.ImageUtils;

/**
 * One row of a BaseRecyclerListFragment list; finds the row's views by id once and fills them.
 */
public class BaseAdapterHelper extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id. A null lookup is stored too, but since get then returns null, that id is
     * searched again on the next call.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseAdapterHelper(View itemView) {
        super(itemView);
    }

    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // caller uses the result.
        return (V) view;
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public BaseAdapterHelper setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public BaseAdapterHelper setImageUrl(int viewId, String url) {
        ImageUtils.loadImage(url, getImageView(viewId));
        return this;
    }

    public BaseAdapterHelper setChecked(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
        return this;
    }

    public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public BaseAdapterHelper setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }
}
