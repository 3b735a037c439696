/*
 * Stand-in for Getjar's voucher redemption result (com.getjar.sdk), which is not served.
 */
package com.getjar.sdk;

public class GetjarVoucherRedeemedResult
{
    private final String mSignedTransactionData;

    GetjarVoucherRedeemedResult(String signedTransactionData)
    {
        mSignedTransactionData = signedTransactionData;
    }

    public String getSignedTransactionData()
    {
        return mSignedTransactionData;
    }
}
