/*
 * Persists the signed-in user's id, token and JSON profile in a private SharedPreferences file
 * named "account", and tells subclasses when the account changed or only the profile did. Every
 * read goes straight to preferences, so nothing is cached in memory. update chooses between
 * replacing the whole account and merging profile fields, then calls one of the two abstract
 * dispatch hooks that subclasses implement.
 */
package com.dalvolor.account.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalvolor.account.AccountService;
import com.dalvolor.entity.UserInfo;

public abstract class BaseAccountService implements AccountService {
    protected Context context;
    protected SharedPreferences preferences;

    public BaseAccountService(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("account", Context.MODE_PRIVATE);
    }


    @Override
    public UserInfo profile() {
        String jsonStr = preferences.getString("profile", null);
        // The profile is stored as fastjson text and parsed anew on each call; this returns null
        // when nothing is stored, for example after logout.
        return jsonStr != null ? JSON.parseObject(jsonStr, UserInfo.class) : null;
    }

    @Override
    public int id() {
        // Returns 0 when no user id is stored, and logout treats 0 as nobody signed in.
        return preferences.getInt("userId", 0);
    }

    @Override
    public String token() {
        return preferences.getString("token", null);
    }

    public void setToken(String token) {
        // commit writes synchronously, unlike the apply calls elsewhere, so the token is on disk
        // before this returns.
        preferences.edit().putString("token", token).commit();
    }

    @Override
    public void logout() {
        // The id is read before clearing so listeners hear of a change only when a user was signed
        // in; logging out twice fires one event.
        final int userId = id();
        preferences.edit().remove("userId").remove("token").remove("profile").apply();
        if (userId != 0) {
            dispatchAccountChanged();
        }
    }

    @Override
    public void update(UserInfo detail) {
        if (detail != null) {
            int newUserId = detail.getId();
            // A different id, or -1, replaces id, token and the whole profile. With 42 stored, a
            // detail with id 7 swaps accounts, while 42 against 42 falls through to the merge
            // below.
            if (newUserId != id() || newUserId == -1) {
                String token = detail.getToken();
                preferences.edit()
                        .putInt("userId", newUserId)
                        .putString("token", token)
                        .putString("profile", JSON.toJSONString(detail))
                        .apply();
                dispatchAccountChanged();
            } else {
                // same user: merge the non-empty fields into the stored profile
                UserInfo profile = profile();
                // TextUtils.isEmpty treats null as empty, so a partial update only overwrites the
                // fields it carries.
                if (!TextUtils.isEmpty(detail.getNickname()))
                    profile.setNickname(detail.getNickname());
                if (!TextUtils.isEmpty(detail.getAddress()))
                    profile.setAddress(detail.getAddress());
                if (!TextUtils.isEmpty(detail.getBirth_date()))
                    profile.setBirth_date(detail.getBirth_date());
                if (!TextUtils.isEmpty(detail.getSex()))
                    profile.setSex(detail.getSex());
                preferences.edit().putString("profile", JSON.toJSONString(profile)).apply();
                // Only the profile hook fires here because id and token are unchanged.
                dispatchProfileChanged();
            }
        }
    }

    protected abstract void dispatchProfileChanged();

    protected abstract void dispatchAccountChanged();


}
