/*
 * Gates any store-backed fragment behind login by showing either a login prompt or the fragment's
 * own content inside one shared container. The container layout is fixed, and at view creation its
 * two view stubs are inflated with the prompt layout and the subclass content layout. With no
 * token, onCreate asks the account service to log in. onViewCreated then shows the prompt and
 * binds its button, and otherwise shows the content and runs the base view setup. onLoginSuccess
 * rechecks the token, flips the two stubs and calls initData to fill the content.
 */
package com.dalvolor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.dalvolor.MilkApplication;
import com.dalvolor.R;
import com.dalvolor.account.AccountService;
import com.dalvolor.account.LoginResultListener;
import com.dalvolor.base.BaseFragment;
import com.dalvolor.flux.actions.ActionsCreator;
import com.dalvolor.flux.stores.Store;

public class NeetLoginFragment<S extends Store, C extends ActionsCreator>
        extends BaseFragment<S, C>
        implements LoginResultListener {

    View viewStubLoginView;
    View viewStubContentView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MilkApplication.getInstance().accountService().token()==null) {
            MilkApplication.getInstance().accountService().login(this);
        }
    }

    /**
     * Final, so subclasses cannot drop the two-stub container; they change the content through
     * getViewLayoutId.
     */
    @Override
    protected final int getLayoutId() {
        return R.layout.layout_need_login;
    }

    protected int getLoginViewLayout(){
        return R.layout.view_goto_login;
    }

    /**
     * Defaults to the base fragment's own layout, which then fills the content stub.
     */
    protected int getViewLayoutId(){
        return super.getLayoutId();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        ViewStub vsLogin = (ViewStub) view.findViewById(R.id.viewstub_login_view);
        ViewStub vsContentView = (ViewStub) view.findViewById(R.id.viewstub_content_view);

        vsLogin.setLayoutResource(getLoginViewLayout());
        vsContentView.setLayoutResource(getViewLayoutId());

        // These fields are read by onLoginSuccess, so a login result must arrive after this method
        // has run.
        viewStubLoginView = vsLogin.inflate();
        viewStubContentView = vsContentView.inflate();

        if (MilkApplication.getInstance().accountService().token()==null){
            viewStubLoginView.setVisibility(View.VISIBLE);
            viewStubContentView.setVisibility(View.GONE);
            // Without a token the base onViewCreated is skipped, so binding and initView are
            // called here for the prompt layout.
            ButterKnife.bind(this, view);
            initView(view);
            View loginBtn = view.findViewById(R.id.btn_click_login);
            // A login layout without this id leaves the prompt with no clickable login button.
            if (loginBtn!=null){
                loginBtn.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        MilkApplication.getInstance().accountService().login(NeetLoginFragment.this);
                    }
                });
            }
        }
        else {
            viewStubLoginView.setVisibility(View.GONE);
            viewStubContentView.setVisibility(View.VISIBLE);
            // Base view setup runs here only when a token was present at view creation.
            super.onViewCreated(view, savedInstanceState);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onLoginSuccess(AccountService sender) {
        // The token is read again rather than trusting the callback, and if it is still null the
        // prompt stays visible.
        if (MilkApplication.getInstance().accountService().token()==null){
            viewStubLoginView.setVisibility(View.VISIBLE);
            viewStubContentView.setVisibility(View.GONE);
            return;
        }
        else {
            viewStubLoginView.setVisibility(View.GONE);
            viewStubContentView.setVisibility(View.VISIBLE);
            // Loads the content that was never loaded when the view was built without a token.
            initData();
        }
    }

    @Override
    public void onLoginCancel(AccountService sender) {

    }
}
