/*
 * Stand-in for PlayHaven's content request (com.playhaven.src), which is not served.
 * No content is served, so a request fails, unless a test's own call puts a reward
 * (serveReward) or a purchase (servePurchase) on the placement; it is then shown once.
 */
package com.playhaven.src.publishersdk.content;

import android.app.Activity;

import com.playhaven.src.common.PHAPIRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PHPublisherContentRequest extends PHAPIRequest
{
    /**
     * Has no constants here, so didDismissContent is never called; PlayHaven's SDK passes a value
     * of this type to it when content is dismissed.
     */
    public enum PHDismissType
    {
    }

    public interface FailureDelegate
    {
        void didFail(PHPublisherContentRequest request, String error);

        void contentDidFail(PHPublisherContentRequest request, Exception e);
    }

    public interface ContentDelegate
    {
        void requestSucceeded(PHAPIRequest request, JSONObject responseData);

        void requestFailed(PHAPIRequest request, Exception e);

        void willGetContent(PHPublisherContentRequest request);

        void willDisplayContent(PHPublisherContentRequest request, PHContent content);

        void didDisplayContent(PHPublisherContentRequest request, PHContent content);

        void didDismissContent(PHPublisherContentRequest request, PHDismissType type);
    }

    public interface PurchaseDelegate
    {
        void shouldMakePurchase(PHPublisherContentRequest request, PHPurchase purchase);
    }

    public interface RewardDelegate
    {
        void unlockedReward(PHPublisherContentRequest request, PHReward reward);
    }

    private static final Map<String, PHContent> sServed = new HashMap<String, PHContent>();

    private final String mPlacement;
    private FailureDelegate mFailureDelegate;
    private ContentDelegate mContentDelegate;
    private PurchaseDelegate mPurchaseDelegate;
    private RewardDelegate mRewardDelegate;

    public PHPublisherContentRequest(Activity activity, String placement)
    {
        mPlacement = placement;
    }

    /** For tests only: serves content holding a reward on the placement. */
    public static void serveReward(String placement, String name, int quantity)
    {
        PHContent content = new PHContent();
        content.reward = new PHReward();
        content.reward.name = name;
        content.reward.quantity = quantity;
        sServed.put(placement, content);
    }

    /** For tests only: serves content offering a product for purchase on the placement. */
    public static void servePurchase(String placement, String product)
    {
        PHContent content = new PHContent();
        content.purchase = new PHPurchase();
        content.purchase.product = product;
        sServed.put(placement, content);
    }

    public void setOnFailureListener(FailureDelegate delegate)
    {
        mFailureDelegate = delegate;
    }

    public void setOnContentListener(ContentDelegate delegate)
    {
        mContentDelegate = delegate;
    }

    public void setOnPurchaseListener(PurchaseDelegate delegate)
    {
        mPurchaseDelegate = delegate;
    }

    public void setOnRewardListener(RewardDelegate delegate)
    {
        mRewardDelegate = delegate;
    }

    /**
     * Only logs here; PlayHaven's SDK fetches and caches the placement's content so that a later
     * send can show it sooner.
     */
    public void preload()
    {
        log("preload " + mPlacement);
    }

    /**
     * Every delegate is called before this returns, and no content is drawn; PlayHaven's SDK sends
     * a network request and calls its delegates back later.
     */
    public void send()
    {
        log("content " + mPlacement);
        PHContent content = sServed.remove(mPlacement);
        if (content == null)
        {
            String error = "No content for placement " + mPlacement;
            if (mFailureDelegate != null) mFailureDelegate.didFail(this, error);
            if (mContentDelegate != null) mContentDelegate.requestFailed(this, new Exception(error));
            return;
        }
        if (mContentDelegate != null)
        {
            mContentDelegate.requestSucceeded(this, new JSONObject(Collections.singletonMap("placement", mPlacement)));
            mContentDelegate.willGetContent(this);
            mContentDelegate.willDisplayContent(this, content);
            mContentDelegate.didDisplayContent(this, content);
        }
        if (content.reward != null && mRewardDelegate != null) mRewardDelegate.unlockedReward(this, content.reward);
        if (content.purchase != null && mPurchaseDelegate != null) mPurchaseDelegate.shouldMakePurchase(this, content.purchase);
    }
}
