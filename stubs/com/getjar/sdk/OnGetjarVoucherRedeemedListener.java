/*
 * Stand-in for Getjar's voucher listener (com.getjar.sdk), which is not served.
 */
package com.getjar.sdk;

public interface OnGetjarVoucherRedeemedListener
{
    void onVoucherRedeemed(int statusCode, GetjarVoucherRedeemedResult voucherRedeemedResult);
}
