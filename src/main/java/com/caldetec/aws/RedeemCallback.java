/*
 * Callback contract with one success method carrying a PythonDict and three distinct failure
 * outcomes.
 */
package com.caldetec.aws;

import com.json.PythonDict;

public interface RedeemCallback {
    void onRedeemSuccess(PythonDict jsonMap);
    void onRedeemFailureNetwork();
    void onRedeemFailureUsed();
    void onRedeemFailureInvalidCode();
}
