/*
 * Keeps two lists. Account listeners hear every account and profile change. Login waiters are
 * added when login or signup opens a screen, and each hears onLoginSuccess once, when an account
 * change finds a token. The token-taking login sets the token and reports success straight to its
 * own listener without queueing it.
 */
package com.dalvolor.account.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalvolor.account.AccountListener;
import com.dalvolor.account.AccountService;
import com.dalvolor.account.LoginResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's account service. login and signup open their screens; the listeners that wait hear
 * onLoginSuccess once the account changes to a signed-in user.
 */
public class DefaultAccountService extends BaseAccountService {
    private final List<AccountListener> listeners = new ArrayList<>();
    /**
     * Listeners that called login or signup; each is told once and then dropped.
     */
    private final List<LoginResultListener> waiting = new ArrayList<>();

    public DefaultAccountService(Context context) {
        super(context);
    }

    @Override
    public void login(LoginResultListener listener) {
        open("milk://login", listener);
    }

    @Override
    public void signup(LoginResultListener listener) {
        open("milk://register", listener);
    }

    /**
     * No screen is opened, and the listener is not added to waiting.
     */
    @Override
    public void login(LoginResultListener listener, String token) {
        setToken(token);
        if (listener != null) {
            listener.onLoginSuccess(this);
        }
    }

    private void open(String route, LoginResultListener listener) {
        // A listener already waiting is not added twice, so repeated calls still give one
        // onLoginSuccess.
        if (listener != null && !waiting.contains(listener)) {
            waiting.add(listener);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(route));
        // NEW_TASK is needed because the context is not an Activity; MilkApplication passes the
        // Application itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void addListener(AccountListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(AccountListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void dispatchAccountChanged() {
        // Iterates over a copy, so a listener may add or remove listeners inside its callback
        // without a ConcurrentModificationException.
        for (AccountListener listener : new ArrayList<>(listeners)) {
            listener.onAccountChanged(this);
        }
        if (token() != null) {
            // Copy and clear come before the callbacks, so a listener that calls login again waits
            // for the next login. With no token, every waiter stays queued.
            List<LoginResultListener> done = new ArrayList<>(waiting);
            waiting.clear();
            for (LoginResultListener listener : done) {
                listener.onLoginSuccess(this);
            }
        }
    }

    @Override
    protected void dispatchProfileChanged() {
        for (AccountListener listener : new ArrayList<>(listeners)) {
            listener.onProfileChanged(this);
        }
    }
}
