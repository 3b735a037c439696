/*
 * Stand-in for Getjar's client SDK (com.getjar.sdk), which is not served.
 * A rewards service with sign-in: it issues no voucher unless a test's own call does (issueVoucher),
 * and asks for sign-in only when a test's own call requires it (setSignInRequired).
 */
package com.getjar.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class GetjarClient
{
    private static final Map<String, String> sIssuedVouchers = new ConcurrentHashMap<String, String>();
    private static final Set<String> sConfirmedVouchers = ConcurrentHashMap.newKeySet();
    private static volatile boolean sSignInRequired = false;

    private final String mAppToken;
    private final GetjarConnectionCallbacks mConnectionCallbacks;
    private final String mAccountPickerTitle;
    private volatile boolean mConnected = false;

    public static class Builder
    {
        private final String mAppToken;
        private final GetjarConnectionCallbacks mConnectionCallbacks;
        private String mAccountPickerTitle = "";

        public Builder(String appToken, Context context, Intent intent, OnGetjarWorkFinishedListener workFinishedListener,
                GetjarConnectionCallbacks connectionCallbacks)
        {
            mAppToken = appToken;
            mConnectionCallbacks = connectionCallbacks;
        }

        public Builder setAccountPickerTitle(String title)
        {
            mAccountPickerTitle = title;
            return this;
        }

        public GetjarClient create()
        {
            return new GetjarClient(this);
        }
    }

    private GetjarClient(Builder builder)
    {
        mAppToken = builder.mAppToken;
        mConnectionCallbacks = builder.mConnectionCallbacks;
        mAccountPickerTitle = builder.mAccountPickerTitle;
    }

    /** For tests only: whether the user must pick an account before the client connects. */
    public static void setSignInRequired(boolean required)
    {
        sSignInRequired = required;
    }

    /** For tests only: issues a voucher worth displayAmount and gives the intent that carries it. */
    public static Intent issueVoucher(String voucherToken, String displayAmount)
    {
        sIssuedVouchers.put(voucherToken, displayAmount);
        return new Intent().putExtra("getjar", true)
                .putExtra("getjar.intent.type", "redeem_voucher")
                .putExtra("getjar.voucher_token", voucherToken);
    }

    public void connect()
    {
        Log.i("Getjar", "connect app " + mAppToken);
        mConnected = !sSignInRequired;
        if (mConnected)
        {
            mConnectionCallbacks.onConnected();
        }
        else
        {
            Intent picker = new Intent("getjar.PICK_ACCOUNT").putExtra("title", mAccountPickerTitle);
            mConnectionCallbacks.onConnectionFailed(new GetjarConnectionResult(picker));
        }
    }

    public boolean isConnected()
    {
        return mConnected;
    }

    public Intent getEarnIntent(String currencyKey)
    {
        return new Intent("getjar.EARN").putExtra("currency_key", currencyKey);
    }

    public void redeemVoucher(String voucherToken, String custom, OnGetjarVoucherRedeemedListener listener)
    {
        Log.i("Getjar", "redeem voucher " + voucherToken + " (" + custom + ")");
        String amount = voucherToken == null ? null : sIssuedVouchers.get(voucherToken);
        if (amount == null)
        {
            listener.onVoucherRedeemed(1, null);
        }
        else if (sConfirmedVouchers.contains(voucherToken))
        {
            listener.onVoucherRedeemed(3, null);
        }
        else
        {
            Map<String, String> data = new HashMap<String, String>();
            data.put("voucher_token", voucherToken);
            data.put("currency_display_amount", amount);
            listener.onVoucherRedeemed(0, new GetjarVoucherRedeemedResult(new JSONObject(data).toString()));
        }
    }

    public void confirmVoucher(String voucherToken)
    {
        Log.i("Getjar", "confirm voucher " + voucherToken);
        sConfirmedVouchers.add(voucherToken);
    }
}
