/*
 * Callback contract an AccountService uses to tell observers that the account changed or that only
 * its profile changed.
 */
package com.dalvolor.account;

//*****************************************************************************
//                     Account Event Broadcast Listener
//*****************************************************************************
public interface AccountListener {
    void onAccountChanged(AccountService service);

    void onProfileChanged(AccountService service);
}
