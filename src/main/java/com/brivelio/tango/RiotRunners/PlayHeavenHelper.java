/*
 * Bridges PlayHaven content placements to the native game. showPlacementContentWithID sends a
 * content request. Its listeners keep display state in static flags and forward purchase and
 * reward requests to native code on the GL thread. A purchase requested by content is stored, and
 * when the billing listener later calls trackPurchase, its resolution and an IAP tracking request
 * are reported once. That happens only if setPurchaseMaked(true) was called first.
 */
package com.brivelio.tango.RiotRunners;

import android.app.Activity;
import android.util.Log;

import com.playhaven.src.common.PHAPIRequest;
import com.playhaven.src.common.PHConfig;
import com.playhaven.src.common.PHSession;
import com.playhaven.src.publishersdk.content.PHContent;
import com.playhaven.src.publishersdk.content.PHPublisherContentRequest;
import com.playhaven.src.publishersdk.content.PHPurchase;
import com.playhaven.src.publishersdk.content.PHReward;
import com.playhaven.src.publishersdk.open.PHPublisherOpenRequest;
import com.playhaven.src.publishersdk.purchases.PHPublisherIAPTrackingRequest;

import org.json.JSONObject;

public class PlayHeavenHelper {

	/**
	 * Copy saved by shouldMakePurchase. trackPurchase reads it and then clears it.
	 */
	static PHPurchase mPurchase = null;
	/**
	 * Set from outside through setPurchaseMaked. It gates trackPurchase and is cleared by a
	 * content failure or after tracking.
	 */
	protected static boolean bIsPurchaseMaked = false;

	/**
	 * True from didDisplayContent until the content is dismissed or a request fails.
	 */
	protected static boolean bIsContentDisplayed = false;
	public static boolean IsContentDisplayed() {
		return bIsContentDisplayed;
	}
	
	public static void setPurchaseMaked(boolean value)
	{
		bIsPurchaseMaked = value;
	}
	
	public static void showPlacementContentWithID(String placementID, Object jobject)
	{
		Log.i("PlayHaven", placementID);
		
		// The caller must pass an Activity, or this cast throws ClassCastException.
		Activity activity = (Activity) jobject;
		
		PHPublisherContentRequest request = new PHPublisherContentRequest(activity, placementID);

		request.setOnFailureListener(new PHPublisherContentRequest.FailureDelegate() {
			@Override
			public void didFail(PHPublisherContentRequest request, String error) {
			}

			@Override
			public void contentDidFail(PHPublisherContentRequest request, Exception e) {
				
				bIsContentDisplayed = false;
				bIsPurchaseMaked = false;
				
			}
		});
		
		request.setOnContentListener(new PHPublisherContentRequest.ContentDelegate() {
			@Override
			public void requestSucceeded(PHAPIRequest request, JSONObject responseData) {
			}

			@Override
			public void requestFailed(PHAPIRequest request, Exception e) {
				bIsContentDisplayed = false;
			}

			@Override
			public void willGetContent(PHPublisherContentRequest request) {
				
			}

			@Override
			public void willDisplayContent(PHPublisherContentRequest request, PHContent content) {

			}

			@Override
			public void didDisplayContent(PHPublisherContentRequest request, PHContent content) {
				bIsContentDisplayed = true;
			}

			@Override
			public void didDismissContent(PHPublisherContentRequest request, PHPublisherContentRequest.PHDismissType type) {
				bIsContentDisplayed = false;
			}
		});

		request.setOnPurchaseListener(new PHPublisherContentRequest.PurchaseDelegate() {
			@Override
			public void shouldMakePurchase(PHPublisherContentRequest request, final PHPurchase purchase) {
				
				mPurchase = new PHPurchase(purchase);
				
				// Native purchase handling runs on the GL thread through queueEvent, not on the
				// SDK's callback thread.
				RiotRunners.getInstance().mGLSurfaceView.queueEvent(new Runnable() {
		            public void run() {
		           	 nativeMakePurchase(purchase.product);
		           	 }
		        });
				
			}
		});

		request.setOnRewardListener(new PHPublisherContentRequest.RewardDelegate() {
			@Override
			public void unlockedReward(PHPublisherContentRequest request, final PHReward reward) {

				RiotRunners.getInstance().mGLSurfaceView.queueEvent(new Runnable() {
		            public void run() {
		           	 nativeUnlockedReward(reward.name, reward.quantity);
		           	 }
		        });
				
			}
		});


		request.preload();
		request.send();

	}

	
	/**
	 * Does nothing unless the flag is set. On success the stored purchase is resolved as Buy,
	 * reported, tracked and logged to analytics. On failure it is resolved as Cancel and nothing
	 * is logged to analytics. Both paths then reset the stored purchase and the flag, so each
	 * purchase is tracked only once.
	 */
	static void trackPurchase(boolean wasSuccessful)
	{
		if(bIsPurchaseMaked)
		{
			
			mPurchase.resolution = wasSuccessful ? PHPurchase.Resolution.Buy : PHPurchase.Resolution.Cancel;
			mPurchase.reportResolution(mPurchase.resolution, RiotRunners.getInstance().getParent());
			
			PHPublisherIAPTrackingRequest trackingRequest = new PHPublisherIAPTrackingRequest(RiotRunners.getContext(), mPurchase);
			trackingRequest.send();
			
			if(wasSuccessful)
				googleAnalyticsLogEvent(mPurchase.product);
				
			mPurchase = null;
			bIsPurchaseMaked = false;
		}
	}
	
	
	public static void playHavenRegister(Activity activity)
	{		
		// The token and secret are set before the open request is built and sent.
		PHConfig.token = Constants.PLAYHAVEN_APP_TOKEN;
		PHConfig.secret = Constants.PLAYHAVEN_APP_SECRET;
		
		PHPublisherOpenRequest request = new PHPublisherOpenRequest(activity);
		request.send();
		PHSession.register(activity);
	}
	
	public static void playHavenUnregister(Activity activity)
	{
		PHSession.unregister(activity);
	}
	
	static native void nativeUnlockedReward(String name, int quantity);
	static native void nativeMakePurchase(String productId);
	private static native void googleAnalyticsLogEvent(String purchaseId);
	
}
