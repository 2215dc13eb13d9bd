/*
 * Callback handed to login or signup, which receives the AccountService when login succeeds or is
 * cancelled.
 */
package com.dalvolor.account;

//*****************************************************************************
//                     Login Result Listener
//*****************************************************************************
public interface LoginResultListener {
    void onLoginSuccess(AccountService service);

    void onLoginCancel(AccountService service);
}
