/*
 * Wraps a recycler-list fragment so that its list is shown only when the account service holds a
 * token. The fragment always inflates a container layout with two view stubs, filling one with a
 * login prompt and the other with the subclass's list layout. onCreate starts a login when there
 * is no token. onViewCreated then shows either the prompt, with its button wired to log in, or the
 * content with the base list setup. When a login succeeds, onLoginSuccess checks the token again,
 * swaps which stub is visible and loads the data.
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
import com.dalvolor.base.BaseRecyclerListFragment;
import com.dalvolor.flux.actions.BaseRecyclerListActionCreator;
import com.dalvolor.flux.stores.BaseRecyclerListStore;

public abstract class NeedLoginListFragment<T,S extends BaseRecyclerListStore<T>, C extends BaseRecyclerListActionCreator<T> >
        extends BaseRecyclerListFragment<T,S,C>
        implements LoginResultListener{

    View viewStubLoginView;
    View viewStubContentView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MilkApplication.getInstance().accountService().token()==null){
            MilkApplication.getInstance().accountService().login(this);
        }
    }

    /**
     * Final so that the container with both stubs is always used; subclasses pick the list layout
     * through getViewLayoutId instead.
     */
    @Override
    protected final int getLayoutId() {
        return R.layout.layout_need_login;
    }

    protected int getLoginViewLayout(){
        return R.layout.view_goto_login;
    }

    /**
     * By default the content stub gets the layout the base list fragment would have used on its
     * own.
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

        // Both stubs are inflated on every view creation; onLoginSuccess later toggles these two
        // fields, so it relies on the view already existing.
        viewStubLoginView = vsLogin.inflate();
        viewStubContentView = vsContentView.inflate();

        if (MilkApplication.getInstance().accountService().token()==null){
            viewStubLoginView.setVisibility(View.VISIBLE);
            viewStubContentView.setVisibility(View.GONE);

            // super.onViewCreated is not called on this path, so view binding and initView are run
            // here directly for the prompt to work.
            ButterKnife.bind(this, view);
            initView(view);
            View loginBtn = view.findViewById(R.id.btn_click_login);
            // The button is looked up by id, so a login layout from getLoginViewLayout without
            // that id just gets no click handler.
            if (loginBtn!=null){
                loginBtn.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        MilkApplication.getInstance().accountService().login(NeedLoginListFragment.this);
                    }
                });
            }
        }
        else {
            viewStubLoginView.setVisibility(View.GONE);
            viewStubContentView.setVisibility(View.VISIBLE);
            // Only a user who already has a token gets the full base list setup at view creation.
            super.onViewCreated(view, savedInstanceState);
        }
        
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onLoginSuccess(AccountService sender) {
        if (MilkApplication.getInstance().accountService().token()==null){
            viewStubLoginView.setVisibility(View.VISIBLE);
            viewStubContentView.setVisibility(View.GONE);
            return;
        }
        else {
            viewStubLoginView.setVisibility(View.GONE);
            viewStubContentView.setVisibility(View.VISIBLE);
            // The base setup was skipped when the view was built without a token, so the data is
            // loaded here once the token exists.
            initData();
        }
    }

    @Override
    public void onLoginCancel(AccountService sender) {

    }
}
