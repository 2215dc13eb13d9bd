/*
 * Holds the account record: an int id, a token string and profile fields, with plain getters and
 * setters.
 */
package com.dalvolor.entity;

/**
 * The signed-in account: its login token and profile.
 */
public class UserInfo {
    private int id;
    private String token;
    private String nickname;
    /**
     * Free text, not an enum.
     */
    private String sex;
    /**
     * A string; nothing here parses a date from it.
     */
    private String birth_date;
    private String address;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
