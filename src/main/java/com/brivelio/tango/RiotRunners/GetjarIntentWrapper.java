/*
 * Wraps an Intent so that sets and maps compare it only by two string extras, the Getjar intent
 * type and the voucher token. Action, other extras and object identity are ignored.
 */
package com.brivelio.tango.RiotRunners;

import android.content.Intent;

import java.util.Objects;

/**
 * Wraps a received Getjar intent. Two wrappers are equal when their intents carry the same Getjar
 * intent type and voucher token, so one voucher is queued only once.
 */
public class GetjarIntentWrapper
{
    private final Intent mIntent;

    public GetjarIntentWrapper(Intent intent)
    {
        mIntent = intent;
    }

    public Intent getIntent()
    {
        return mIntent;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof GetjarIntentWrapper)) return false;
        Intent other = ((GetjarIntentWrapper) o).mIntent;
        // Objects.equals counts an extra missing on both sides (null and null) as a match, so two
        // intents lacking both extras are equal.
        return Objects.equals(mIntent.getStringExtra("getjar.intent.type"), other.getStringExtra("getjar.intent.type"))
            && Objects.equals(mIntent.getStringExtra("getjar.voucher_token"), other.getStringExtra("getjar.voucher_token"));
    }

    @Override
    public int hashCode()
    {
        // Hashes the same two extras that equals compares, so equal wrappers always share a hash
        // bucket.
        return Objects.hash(mIntent.getStringExtra("getjar.intent.type"), mIntent.getStringExtra("getjar.voucher_token"));
    }
}
