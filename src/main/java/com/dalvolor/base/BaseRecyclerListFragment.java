/*
 * Paged list fragment. refreshData asks the action creator for page 1 with false, and the scroll
 * listener asks for the next page with true; both requests come from observable(page, pageSize).
 * The loading flag blocks a second page request until updateView clears it, loaded adds the header
 * row, and noMore stops paging once a result comes back short. Subclasses shape the list through
 * overridable hooks such as pageSize, layoutManager, dividerHeight and getHeaderLayoutId.
 */
package com.dalvolor.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvolor.R;
import com.dalvolor.base.baseadapter.BaseAdapterHelper;
import com.dalvolor.flux.actions.BaseRecyclerListActionCreator;
import com.dalvolor.flux.stores.BaseRecyclerListStore;
import com.dalvolor.flux.stores.Store;

import rx.Observable;

/**
 * A RecyclerView over store().list(), drawn by convert. Pull to refresh loads page 1; reaching the
 * end loads the next page when needLoadMore(). With needHeader(), row 0 is the header, drawn by
 * convert(helper, null) once the list has loaded.
 */
public abstract class BaseRecyclerListFragment<T, S extends BaseRecyclerListStore<T>, C extends BaseRecyclerListActionCreator<T>>
        extends BaseFragment<S, C> {
    protected RecyclerView.Adapter<BaseAdapterHelper> adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True from a request until the next store event; stops the scroll listener from sending the
     * same page request twice.
     */
    private boolean loading;
    /**
     * Set by the first successful load and never cleared; until then the header row is left out of
     * the count.
     */
    private boolean loaded;
    /**
     * True when the last successful result did not fill whole pages; no more pages load until a
     * refresh brings a full list.
     */
    private boolean noMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // store() is made by super.onCreate, so this must come after it; the store learns of the
        // header row before any data loads.
        store().setHasHeader(needHeader());
    }

    @Override
    protected boolean flux() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_recycler_list;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.base_list_swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.base_list_recycler);
        final RecyclerView.LayoutManager layoutManager = layoutManager();
        // Only grid layouts need the span lookup; a linear layout already gives the header full
        // width.
        if (layoutManager instanceof GridLayoutManager && needHeader()) {
            // The header takes a whole row.
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == 0 ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
                }
            });
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new Divider());
        adapter = new ListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot scroll further down. The
                // next page is the current one plus 1, so after page 2 it asks for page 3.
                if (needLoadMore() && !loading && !noMore && !recyclerView.canScrollVertically(1)) {
                    loading = true;
                    actionsCreator().loadData(observable(store().getCurrentPage() + 1, pageSize()), true);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        refreshData();
    }

    public void refreshData() {
        refreshData(observable(1, pageSize()));
    }

    public void refreshData(Observable observable) {
        // Refreshes set the flag too, so no next-page request starts while a refresh runs;
        // refreshData itself does not check the flag.
        loading = true;
        actionsCreator().loadData(observable, false);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void updateView(Store.StoreChangeEvent event) {
        super.updateView(event);
        loading = false;
        // Every event, success or error, ends loading and stops the refresh spinner.
        swipeRefreshLayout.setRefreshing(false);
        if (event.error) {
            if (!TextUtils.isEmpty(event.message)) {
                showToast(event.message);
            }
        } else {
            loaded = true;
            // With pageSize 10 and current page 2, a list of 20 gives 20 < 20, false, so paging
            // goes on; a list of 17 gives true and paging stops.
            noMore = store().list().size() < store().getCurrentPage() * pageSize();
        }
        // The whole list is rebound on every event, so a first success also brings in the header
        // row.
        notifyDataSetChanged();
    }

    protected int pageSize() {
        return 10;
    }

    protected boolean needLoadMore() {
        return true;
    }

    protected boolean needHeader() {
        return false;
    }

    protected int getHeaderLayoutId() {
        return 0;
    }

    protected int dividerHeight() {
        return 0;
    }

    protected int dividerColor() {
        return getResources().getColor(R.color.card_line);
    }

    protected RecyclerView.LayoutManager layoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    protected void onItemClick(View view, int position) {
    }

    protected abstract Observable observable(int page, int pageSize);

    protected abstract int getListItemLayoutId();

    protected abstract void convert(BaseAdapterHelper helper, T item);

    private class ListAdapter extends RecyclerView.Adapter<BaseAdapterHelper> {
        @Override
        public int getItemViewType(int position) {
            // View type 1 is the header and 0 a normal row.
            return needHeader() && position == 0 ? 1 : 0;
        }

        @Override
        public BaseAdapterHelper onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(viewType == 1 ? getHeaderLayoutId() : getListItemLayoutId(), parent, false);
            final BaseAdapterHelper helper = new BaseAdapterHelper(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position counts the header row, and it is RecyclerView.NO_POSITION (-1)
                    // while the row is not bound to an adapter position.
                    onItemClick(v, helper.getAdapterPosition());
                }
            });
            return helper;
        }

        @Override
        public void onBindViewHolder(BaseAdapterHelper helper, int position) {
            // The header row gets null as its item; item rows pass the adapter position unchanged
            // to store().getItem, and the store was told of the header in onCreate.
            convert(helper, getItemViewType(position) == 1 ? null : store().getItem(position));
        }

        @Override
        public int getItemCount() {
            // For example, 10 items with a header give 11 rows after a successful load; before
            // one, the header is not counted.
            return store().list().size() + (needHeader() && loaded ? 1 : 0);
        }
    }

    /**
     * dividerHeight() pixels of dividerColor() below each row.
     */
    private class Divider extends RecyclerView.ItemDecoration {
        private final Paint paint = new Paint();

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every row, the header included, gets dividerHeight() pixels of space at its bottom;
            // the default 0 gives no divider.
            outRect.bottom = dividerHeight();
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            paint.setColor(dividerColor());
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                // Fills the space that getItemOffsets reserved below each visible child.
                canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + dividerHeight(), paint);
            }
        }
    }
}
