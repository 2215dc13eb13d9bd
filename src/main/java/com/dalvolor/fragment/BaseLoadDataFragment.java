/*
 * Gives fragments a load, error and content cycle around one request. initView swaps the base
 * layout's stub for the subclass's content layout. initData shows the progress state and passes
 * createRequest() to the action creator's loadData. When the store reports code 200, updateView
 * either shows the error state or reveals the content and passes store().getData() to bindView.
 * startLoading, endLoading and loadError only toggle visibility among the empty frame, the
 * progress view, the error text and the content.
 */
package com.dalvolor.fragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.R;
import com.dalvolor.base.BaseFragment;
import com.dalvolor.flux.actions.BaseLoadDataActionCreator;
import com.dalvolor.flux.stores.BaseLoadDataStore;
import com.dalvolor.flux.stores.Store;

import rx.Observable;

public abstract class BaseLoadDataFragment<T,S extends BaseLoadDataStore<T>,C extends
    BaseLoadDataActionCreator<T>> extends BaseFragment<S,C> {
    /**
     *  加载中和加载失败时显示的View，放在{@link FrameLayout}布局里
     */
    FrameLayout emptyView;
    /**
     *  提示加载失败的文本
     */
    TextView tvErrorMsg;
    /**
     *  进度条View，放在{@link FrameLayout}布局里
     */
    View progressView;
    /**
     *  把子类提供的要显示的内容布局视图，填充到内容视图控件里
     */
    ViewStub viewStub;
    /**
     *  真正的内容视图，有子类填充该视图
     */
    View contentView;

    @Override protected final int getLayoutId() {
        return R.layout.fragment_base_load;
    }

    /**
     * Both steps run in this order, so the views exist before startLoading touches them.
     */
    @Override public void onViewCreated(View view,Bundle savedInstanceState) {
        initView(view);
        initData();
    }

    @Override public final void initView(View view) {
        super.initView(view);
        emptyView = (FrameLayout)view.findViewById(R.id.templet_empty_view);
        tvErrorMsg = (TextView)view.findViewById(R.id.act_templet_empty_tv_msg);
        progressView = view.findViewById(R.id.templet_empty_progress_view);
        viewStub = (ViewStub)view.findViewById(R.id.templet_content_view);
        // The layout must be set before inflate; inflate then replaces the stub in the hierarchy
        // with the subclass's content.
        viewStub.setLayoutResource(getContentLayoutId());
        contentView = viewStub.inflate();
        initContentView(contentView);
    }

    protected void initContentView(View view) {
        ButterKnife.bind(this,view);
    }

    @Override protected boolean flux() {
        return true;
    }

    @Override public void initData() {
        super.initData();
        startLoading();
        actionsCreator().loadData(createRequest());
    }

    @Override protected void updateView(Store.StoreChangeEvent event) {
        super.updateView(event);
        // Events with any other code get only the base class's handling.
        if(event.code==200){
            if (event.error) {
                loadError();
            } else {
                endLoading();
                bindView(store().getData());
            }
        }
    }

    protected abstract Observable<T> createRequest();

    protected abstract void bindView(T t);

    public void startLoading() {
        progressView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        // After inflation, the stub forwards setVisibility to the view it inflated, so these calls
        // show or hide the content.
        viewStub.setVisibility(View.GONE);
        tvErrorMsg.setVisibility(View.GONE);
    }

    public void endLoading() {
        emptyView.setVisibility(View.GONE);
        viewStub.setVisibility(View.VISIBLE);
        tvErrorMsg.setVisibility(View.GONE);
    }

    public void loadError() {
        progressView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        viewStub.setVisibility(View.GONE);
        tvErrorMsg.setVisibility(View.VISIBLE);
        // The whole frame becomes the retry target; loadAgain does nothing unless a subclass
        // overrides it.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                loadAgain();
            }
        });
    }

    protected void loadAgain() {

    }

    @LayoutRes protected abstract int getContentLayoutId();
}
