/*
 * onCreate optionally builds the screen's store and action creator through Screens.create, giving
 * both one new dispatcher, and routes store changes to updateView. It then runs initView and
 * initData in that order. The class also gives route-based navigation, toasts, a reused wait
 * dialog, and a permission flow that ends in allPermissionsAllow or permissionDeny with the
 * caller's request code.
 */
package com.dalvolor.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.dalvolor.flux.actions.ActionsCreator;
import com.dalvolor.flux.dispatcher.Dispatcher;
import com.dalvolor.flux.stores.Store;

/**
 * Base of every screen. With flux() the store and action creator named by the screen's type
 * arguments are made on a dispatcher of the screen's own, and store changes reach updateView.
 * onCreate then runs initView and initData.
 */
public class BaseActivity<S extends Store, C extends ActionsCreator> extends AppCompatActivity
        implements View.OnClickListener {
    private S store;
    private C actionsCreator;
    private ProgressDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (flux()) {
            // A fresh dispatcher for each screen, passed to this screen's store and action creator
            // only.
            Dispatcher dispatcher = new Dispatcher();
            // Either one is null when the type arguments name no such class; store() and
            // actionsCreator() then return null.
            store = (S) Screens.create(getClass(), Store.class, dispatcher);
            actionsCreator = (C) Screens.create(getClass(), ActionsCreator.class, dispatcher);
            if (store != null) {
                store.setOnChangeListener(new Store.OnChangeListener() {
                    @Override
                    public void onStoreChange(Store.StoreChangeEvent event) {
                        updateView(event);
                    }
                });
            }
        }
        // initView runs after the flux setup, so views can use store() and actionsCreator();
        // initData follows once the views exist.
        initView();
        initData();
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

    public void initView() {
    }

    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Opens a milk://HOST?params route through the manifest's intent filters.
     */
    public void startActivity(String route) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(route)));
    }

    public void startActivityForResult(String route, int requestCode) {
        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(route)), requestCode);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showWaitDialog(String message) {
        // One dialog is made on first use and reused afterwards; each call only changes its
        // message.
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(this);
        }
        waitDialog.setMessage(message);
        waitDialog.show();
    }

    public void hideWaitDialog() {
        // Does nothing if no dialog was ever made.
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    public View inflateView(int layoutId) {
        return getLayoutInflater().inflate(layoutId, null);
    }

    /**
     * Calls allPermissionsAllow at once when all are granted, else asks for them.
     */
    protected void requestPermissions(int requestCode, String[] permissions) {
        // When every permission is already held, no system prompt appears and allPermissionsAllow
        // runs at once with the same code.
        if (Screens.granted(this, permissions)) {
            allPermissionsAllow(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, which Android gives when the request is cancelled, ends in
        // permissionDeny.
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
