// Stand-in for the Alipay SDK (not served by any registry; billing is not rebuilt): pays an order
// string and answers in Alipay's result format. It answers unpaid (6001, cancelled by the user)
// unless a test sets resultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** The status pay answers with. Only tests change it. */
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Returns the result string, e.g. "resultStatus={6001};result={};memo={用户取消}". */
    public String pay(String orderInfo, boolean showLoading) {
        String memo = "6001".equals(resultStatus) ? "用户取消" : "";
        return "resultStatus={" + resultStatus + "};result={};memo={" + memo + "}";
    }
}
