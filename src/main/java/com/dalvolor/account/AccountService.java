/*
 * Contract for the current user's session: reading the stored profile, id and token, updating or
 * clearing them, starting login or signup with a result callback, and registering AccountListener
 * observers.
 */
package com.dalvolor.account;

import com.dalvolor.entity.UserInfo;

//*****************************************************************************
//                      Account Service Interface
//*****************************************************************************
public interface AccountService {
    UserInfo profile();

    int id();

    String token();

    void logout();

    void update(UserInfo detail);

    void login(LoginResultListener listener);

    void signup(LoginResultListener listener);

    /**
     * Variant of login that also receives a token string.
     */
    void login(LoginResultListener listener, String token);

    void addListener(AccountListener listener);

    void removeListener(AccountListener listener);
}
