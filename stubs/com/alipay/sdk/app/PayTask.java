// Plain stand-in for Alipay's PayTask (billing): always unpaid.
// Alipay pays through its app or its web checkout, and neither is available here, so payV2 takes no
// money and answers as Alipay does when the user leaves the payment: resultStatus "6001" (cancelled),
// with a memo saying why.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Pays the signed order string; here the order always stays unpaid. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "Alipay app/checkout isn't available here; the order was not paid");
        return result;
    }
}
