package com.dalvolor.utils;

public class StringUtils {

    /**
     * An 11-digit mainland China mobile number, e.g. 13800138000.
     */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }
}
