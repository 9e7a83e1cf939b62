/*
 * Copies three string entries of a payment result map into fields that the getters return
 * unchanged; the object keeps no reference to the map itself.
 */
package com.dalvilia.cktree.api.pay;

import java.util.Map;

/**
 * Reads the map returned by PayTask.payV2. A missing map or key leaves the field null.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
