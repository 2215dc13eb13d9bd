/*
 * The fragment form of BaseActivity's flow. Flux objects are made in onCreate, but views exist
 * only from onViewCreated, so store events that arrive without a view are dropped. onCreateView
 * inflates the layout that subclasses give through getLayoutId. The permission helpers follow the
 * same allow or deny rule as the activity.
 */
package com.dalvolor.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dalvolor.flux.actions.ActionsCreator;
import com.dalvolor.flux.dispatcher.Dispatcher;
import com.dalvolor.flux.stores.Store;

/**
 * Base of every fragment, the fragment form of BaseActivity: onViewCreated binds the views, then
 * runs initView and initData.
 */
public class BaseFragment<S extends Store, C extends ActionsCreator> extends Fragment
        implements View.OnClickListener {
    private S store;
    private C actionsCreator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (flux()) {
            Dispatcher dispatcher = new Dispatcher();
            store = (S) Screens.create(getClass(), Store.class, dispatcher);
            actionsCreator = (C) Screens.create(getClass(), ActionsCreator.class, dispatcher);
            if (store != null) {
                store.setOnChangeListener(new Store.OnChangeListener() {
                    @Override
                    public void onStoreChange(Store.StoreChangeEvent event) {
                        // Events that arrive before the view exists, or after it is gone, are
                        // dropped rather than queued, so updateView can rely on bound views.
                        if (getView() != null) {
                            updateView(event);
                        }
                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // These run on every view creation, so they run again whenever the fragment's view is
        // rebuilt.
        initView(view);
        initData();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected boolean flux() {
        return false;
    }

    public S store() {
        return store;
    }

    public C actionsCreator() {
        return actionsCreator;
    }

    protected void updateView(Store.StoreChangeEvent event) {
    }

    public void initView(View view) {
    }

    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    public void startActivity(String route) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(route)));
    }

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public View inflateView(int layoutId) {
        return getLayoutInflater().inflate(layoutId, null);
    }

    protected void requestPermissions(int requestCode, String[] permissions) {
        if (Screens.granted(getContext(), permissions)) {
            allPermissionsAllow(requestCode);
        } else {
            // The fragment's own request, so the answer comes back to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // As in the activity, an empty result array counts as denied.
        if (Screens.granted(grantResults)) {
            allPermissionsAllow(requestCode);
        } else {
            permissionDeny(requestCode);
        }
    }

    protected void allPermissionsAllow(int requestCode) {
    }

    protected void permissionDeny(int requestCode) {
    }
}
