/*
 * Adds pull-to-refresh to the load cycle. The content layout is fixed to one holding a
 * SwipeRefreshLayout and a second stub, and that stub is filled with the subclass's
 * getRefreshContentLayoutId layout. A swipe resends createRequest() through loadData without
 * showing the progress state, and bindView stops the spinner once data arrives.
 */
package com.dalvolor.fragment;

import android.support.annotation.LayoutRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.dalvolor.R;
import com.dalvolor.flux.actions.BaseLoadDataActionCreator;
import com.dalvolor.flux.stores.BaseLoadDataStore;

public abstract class BaseLoadWithRefreshFragment<T,S extends BaseLoadDataStore<T>,C extends
    BaseLoadDataActionCreator<T>> extends BaseLoadDataFragment<T,S,C>
        implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout mSwipeRefreshLayout;
    ViewStub refreshViewStub;
    View refreshContentView;

    @LayoutRes @Override protected final int getContentLayoutId() {
        return R.layout.fragment_base_load_refresh;
    }

    /**
     * This replaces the parent's binding of the whole content view; ButterKnife binds only the
     * inner inflated view, through initRefreshContentView.
     */
    @Override public final void initContentView(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.swiperefresh_color1,
                R.color.swiperefresh_color2,
                R.color.swiperefresh_color3,
                R.color.swiperefresh_color4);

        refreshViewStub = (ViewStub)view.findViewById(R.id.frag_base_load_refresh_content);
        refreshViewStub.setLayoutResource(getRefreshContentLayoutId());
        refreshContentView = refreshViewStub.inflate();
        initRefreshContentView(refreshContentView);
    }

    @LayoutRes protected abstract int getRefreshContentLayoutId();

    /**
     * 子类可以重写这个方法，初始化另外一个View里的View控件
     */
    protected void initRefreshContentView(View view) {
        ButterKnife.bind(this,view);
    }

    @Override public void onRefresh() {
        actionsCreator().loadData(createRequest());
    }

    /**
     * Subclasses that override bindView must call this, or the refresh spinner keeps turning after
     * data arrives.
     */
    @Override protected void bindView(T t) {
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
