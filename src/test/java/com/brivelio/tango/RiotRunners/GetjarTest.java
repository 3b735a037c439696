/*
 * Checks the Getjar flow. showOfferwall opens the earn screen, preceded by sign-in when
 * GetjarClient requires it. Voucher intents, whether from the earn screen's result or from
 * onNewIntent, are redeemed on another thread, credited to native once and reported in a toast.
 */
package com.brivelio.tango.RiotRunners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Intent;

import com.getjar.sdk.GetjarClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class GetjarTest extends AppTestCase
{
    @Test
    public void offerwallStartsEarnScreen()
    {
        start();
        GetjarHelper.showOfferwall();
        IntentForResult earn = answerNextStarted(Activity.RESULT_CANCELED, null);
        // Request code 3 is the earn screen, which is opened with the currency key.
        assertEquals(3, earn.requestCode);
        assertEquals(Constants.GETJAR_CURRENCY_KEY, earn.intent.getStringExtra("currency_key"));
    }

    @Test
    public void offerwallStartsPendingSignInFirst()
    {
        GetjarClient.setSignInRequired(true);
        start();
        GetjarHelper.showOfferwall();
        // Sign-in is switched off before answering code 2, so the next offerwall goes straight to
        // the earn screen.
        GetjarClient.setSignInRequired(false);
        assertEquals(2, answerNextStarted(Activity.RESULT_OK, null).requestCode);

        GetjarHelper.showOfferwall();
        assertEquals(3, answerNextStarted(Activity.RESULT_CANCELED, null).requestCode);
    }

    @Test
    public void voucherIsRedeemedOnceAndCredited() throws Exception
    {
        start();
        clear();
        // The voucher's token is v-1 and its amount 50; redeeming it records earn:50 and toasts 50
        // earned [v-1].
        Intent voucher = GetjarClient.issueVoucher("v-1", "50");
        GetjarHelper.showOfferwall();
        answerNextStarted(Activity.RESULT_OK, voucher);
        // Redemption finishes on another thread, so the main looper runs until the credit arrives.
        waitFor(() -> has("earn:50"));
        assertEquals("50 earned [v-1]", ShadowToast.getTextOfLatestToast());

        controller.newIntent(voucher);
        assertEquals("Voucher Already Redeemed", nextToast());
        // The repeated voucher is refused and credits nothing, leaving the single earn call.
        assertEquals(1, calls().size());

        controller.newIntent(new Intent(voucher).putExtra("getjar.voucher_token", "unknown"));
        assertEquals("Redeem failed (statusCode:1)", nextToast());
    }

    @Test
    public void onlyGetjarIntentsAreQueuedAndEachVoucherOnce() throws Exception
    {
        Intent voucher = GetjarClient.issueVoucher("v-2", "7");
        // A copy of the intent equals the original because only the type and token are compared; a
        // different token makes the wrappers unequal.
        assertEquals(new GetjarIntentWrapper(voucher), new GetjarIntentWrapper(new Intent(voucher)));
        assertEquals(new GetjarIntentWrapper(voucher).hashCode(), new GetjarIntentWrapper(new Intent(voucher)).hashCode());
        assertNotEquals(new GetjarIntentWrapper(voucher), new GetjarIntentWrapper(GetjarClient.issueVoucher("v-3", "7")));

        start();
        Intent unflagged = new Intent(voucher);
        unflagged.removeExtra("getjar");
        controller.newIntent(unflagged);
        controller.newIntent(new Intent(voucher).putExtra("getjar.voucher_token", "unknown"));
        // Waits for the unknown token's failure toast; earn:7 still being absent shows the intent
        // without the getjar extra was not redeemed.
        nextToast();
        assertFalse(has("earn:7"));
    }

    private String nextToast() throws InterruptedException
    {
        ShadowToast.reset();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
