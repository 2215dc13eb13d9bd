package com.dalvolor.entity;

/**
 * Every server reply: type 1 is success with the payload in result, anything else carries error.
 */
public class Result<T> {
    private int type;
    private String error;
    private T result;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
