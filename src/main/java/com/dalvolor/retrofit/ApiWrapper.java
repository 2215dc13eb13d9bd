/*
 * Adds only a log tag, the simple class name, to what it inherits from RetrofitUtil.
 */
package com.dalvolor.retrofit;

public class ApiWrapper extends RetrofitUtil {

    public static final String TAG = ApiWrapper.class.getSimpleName();

}
