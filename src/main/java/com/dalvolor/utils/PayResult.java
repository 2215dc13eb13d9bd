/*
 * Takes the status code out of Alipay's raw answer.
 */
package com.dalvolor.utils;

/**
 * Alipay's answer, "resultStatus={9000};result={...};memo={...}": 9000 paid, 8000 processing,
 * 4000 failed, 6001 cancelled, 6002 network error.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus=")) {
                // The text between the part's first '{' and last '}', so "resultStatus={9000}"
                // gives "9000"; null input or no such part leaves it null.
                resultStatus = part.substring(part.indexOf('{') + 1, part.lastIndexOf('}'));
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
