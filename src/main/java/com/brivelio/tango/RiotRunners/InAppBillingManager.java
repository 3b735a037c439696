/*
 * Runs in-app billing for the Cocos2d-x game through a lazily created singleton that wraps
 * IabHelper. setActivity and setGLSurfaceView must be called before billing starts, because setup,
 * alerts and every listener use them. onResume calls tryBilling, which starts asynchronous setup;
 * a successful setup runs getProducts, which sends product details to native code and then calls
 * checkConsumablePurchases to consume owned consumables. buy launches the purchase flow, and its
 * result must be passed in through onActivityResult before mPurchaseFinishedListener can report
 * it. mHelper and isAviableBilling are the shared state, native calls are mostly queued onto the
 * GL thread, and alerts are posted to the UI thread.
 */
package com.brivelio.tango.RiotRunners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class InAppBillingManager {
	
	/**
	 * Holds the single instance, created on the first getInstance call and never replaced
	 * afterwards.
	 */
	public static InAppBillingManager mInstance = null; 
	
	
	/**
	 * Request code passed to launchPurchaseFlow for the purchase activity.
	 */
	static final int RC_REQUEST = 10001;
	
	static final String TAG = "InApp Billing";
	
	Cocos2dxGLSurfaceView mGLSurfaceView;
	
	IabHelper mHelper = null;
	Activity mActivity;
	boolean isDebugLogging = true;

	/**
	 * Given to IabHelper when setupBilling creates it.
	 */
	String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuVwhUabJCKU4Vgo2R4oAkxnngLBTDjIGwq6uoevx1GrjYjYTCKBtw932w2Qi81GEXU3s0klVcEd1nvxxG67Zzb2u2WObIOjNdH9xHPCaMP9UNfT9FiZF5/YhTevliWfwnwx4z62nrGFH5H21OQl6AsV8wjhQVOYODJ5ovaIOAitrLoYSmnMTCm2GqWaRoU9kvA6ai3m311MzYfkecO6Wq0OfC/OTU0AzPNQ8qEWIPVJlirwEOnNN4kywgT+QJ/OEJxoSlCWDINzjypsx119tJcwg1oWxTTJu6dy4Aa9/16jv1Wlh+ROvhmS2L3YT1BtjNojwT9S8kMJEOctXHdhOzwIDAQAB";
	String mJniResponce = "";
	
	/**
	 * Becomes true only when setup succeeds while the helper still exists. A setup failure or
	 * onDestroy leaves it false, and every public billing entry point checks it first.
	 */
	Boolean isAviableBilling = false;
	
	/**
	 * Shown as the dialog message, with mTitle as its title, whenever billing is unavailable.
	 */
	final String mMessage = "Please, update your Play Market version to 3.9.16 or higher";
	final String mTitle =  "Oops\u2026  You can`t buy this package now.";
	
	/**
	 * Sent as the developer payload with every purchase. verifyDeveloperPayload compares returned
	 * purchases against it, and a mismatch is reported as a failed purchase.
	 */
	String sPayload = "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ";
	
	public void setActivity(Activity activity)
	{
		mActivity = activity;
	}
	
	public Activity getActivity()
	{
		return mActivity;
	}
	
	
	/**
	 * InappBillingManager singleton
	 */
	private InAppBillingManager() {
	}
	
	/**
	 * Creates the instance lazily on the first call; every later call returns that same object.
	 */
	public static InAppBillingManager getInstance(){
		if (mInstance == null)
		{
			mInstance = new InAppBillingManager();
		}
		return mInstance;
	}
	
	/**
	 * Reports whether asynchronous setup has completed successfully; it stays false while setup is
	 * still pending.
	 */
	public boolean checkBilling(){
		return isAviableBilling;
	}
	
	/**
	 * Returns false when no activity has been set or there is no active network. It returns true
	 * for a network that is connected or still connecting.
	 */
	public boolean checkNetwork(){
        boolean bCheckNetwork = false;
        if (mActivity != null)
        {
        	ConnectivityManager cm = (ConnectivityManager)(mActivity.getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkInfo active = cm.getActiveNetworkInfo();
            if ((active!=null)&&(active.isConnectedOrConnecting()))
            {
            	bCheckNetwork = true;
            }
            else
            {
            	bCheckNetwork = false;
            }
        }
        return bCheckNetwork;
    }
	
	public void setGLSurfaceView(Cocos2dxGLSurfaceView mGLSurfaceView) {
		this.mGLSurfaceView = mGLSurfaceView;
	}
	
	/**
	 * Retries setup each time the activity resumes while billing is still unavailable.
	 */
	public void onResume()
	{
		tryBilling();
	}
	
	/**
	 * Nulling mHelper makes any setup callback still pending stop at its null check. Clearing the
	 * flag lets the next tryBilling build a new helper.
	 */
	public void onDestroy()
	{
		Log.d(TAG, "Destroying helper.");
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
		isAviableBilling = false;
	}
	
	public void tryBilling(){
		if(!isAviableBilling){
			setupBilling();
		}
	}
	
	/**
	 * Does nothing while a helper exists, so after a failed setup nothing is retried until
	 * onDestroy clears mHelper.
	 */
	public void setupBilling() {
        if (mHelper == null)
        {
			// Create the helper, passing it our context and the public key to verify signatures with
			mHelper = new IabHelper(mActivity, base64EncodedPublicKey);
			
			// enable debug logging (for a production application, you should set this to false).
			mHelper.enableDebugLogging(isDebugLogging);

			// Start setup. This is asynchronous and the specified listener
			// will be called once setup completes.
			Log.d(TAG, "Starting setup.");
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result)
				{
					Log.d(TAG, "Setup finished.");

					if (!result.isSuccess()) {
						// Oh noes, there was a problem.
						isAviableBilling =  false;
						return;
					}

					// Have we been disposed of in the meantime? If so, quit.
					if (mHelper == null) return;
					isAviableBilling = true;
					// IAB is fully set up. Now, let's get an inventory of stuff we own.
					Log.d(TAG, "Setup successful. Querying inventory.");
					// Setup success leads straight into the product query, and from there into the
					// consumable check.
					getProducts();
				}
			});
        }
	}

	
	/**
	 * Shared by restorePurchases and checkConsumablePurchases. For every owned SKU, it notifies
	 * native code that the purchase was restored unless native code already reports that item as
	 * available. It then consumes any consumable purchases in the same inventory.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,Inventory inventory) {
		
			Log.d(TAG, "Query inventory finished.");
	
			// Have we been disposed of in the meantime? If so, alert and quit.
			if (mHelper == null) {
				showAlert("purchaseIssueAlertTitle","issueAlertText");
				return;
			}
	
			// Is it a failure?
			if (result.isFailure())
			{   
				showAlert("errorAlertTitle","errorRestorePurchaseAlertText");
				
				complain("Failed to query inventory: " + result);
				return;
			}

			Log.d(TAG, "Query inventory was successful.");
			
			
			for(int i = 0;i < inventory.getAllOwnedSkus().size();i ++){
				String productID = inventory.getAllOwnedSkus().get(i);
				// The anonymous Runnable can only capture a final local, so the SKU is copied into
				// one here.
				final String finalId = productID; 
				// A true result from nativeCheckAvailablePurchaseWithID means the item is already
				// unlocked, so no restore notification is queued for it.
				if (! checkForAvailableNonConsumablePurchase(finalId)) {
		        	mGLSurfaceView.queueEvent(new Runnable() {
			             public void run() {
			            	 nativeNotifyPurchaseRestoreSuccess(finalId);
			            	 }
			            });
					
		        	Log.i(TAG, productID);
				}
			}	
			checkPurchaseForConsumsion(inventory);
		}
	};

	/**
	 * Fills the game's store list. Native code is called directly on this callback's thread, not
	 * queued, with details for each SKU, between start-loading and done-loading calls. SKUs that
	 * have no details in the inventory are skipped.
	 */
	IabHelper.QueryInventoryFinishedListener mFullInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,Inventory inventory) {

			Log.d(TAG, "Query inventory finished.");
			
			// Is it a failure?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}
		
	        Log.d(TAG, "Query inventory was successful.");

	        //start products loading
	        nativeNotifyPurchaseStartLoading();
	        
			List<String> skus = getInAppsList();
			
			for(int i = 0;i < skus.size();i++)
			{
				SkuDetails pr = inventory.getSkuDetails(skus.get(i));
				
				if(pr != null)
				{
					nativeNotifyPurchaseList(pr.getSku(), pr.getTitle(), pr.getDescription(), pr.getPrice());
				}
			}
			
			nativeNotifyPurchaseDoneLoading();
			
			// Runs a second inventory query through mGotInventoryListener, so consumables bought
			// earlier but never consumed are consumed after the store list loads.
			checkConsumablePurchases();
		}
	};

	
    /**
     * Queries only the non-consumable SKUs on the UI thread. Exceptions thrown by the query are
     * turned into a retry alert instead of being propagated.
     */
    public void restorePurchases()
    {
    	if(!isAviableBilling){
    		Log.d(TAG, "restore purchases not available");
    		showAlert(mMessage,mTitle);
    	}else{
    		mActivity.runOnUiThread(new Runnable() {
    		    public void run() {
    				if (mHelper != null) try {
    					mHelper.queryInventoryAsync(true,getRestoredInAppsList(),mGotInventoryListener);
    				}catch (IllegalStateException ex) {
						showAlert("Please retry in a few seconds.","Waiting");
    					ex.printStackTrace();
    				}catch (Exception e) {
						showAlert("Please retry in a few seconds.","Waiting");
    					e.printStackTrace();
    				}
    		    }
    		 });
    	}
    }
    
    /**
     * Checks run in order: billing availability first, then network, then the helper. Each check
     * that fails shows its own alert and stops the purchase.
     */
    public void buy(String id)
    {
    	if(!isAviableBilling)
    	{
    		showAlert(mMessage,mTitle);
    	}
        else if(! checkNetwork())
        {
	       	 showAlert("Network problem","No Internet connection.");
        }
        else
        {
        	Log.i(TAG, "Buy in-app " + id);
        	if(mPurchaseFinishedListener == null)
        		Log.d(TAG, "Purchase finished listener is null!!");
        	
        	if (mHelper != null)
        	{
				// Clears the helper's in-progress flag before launching, so a new flow is
				// attempted even if an earlier async call never reported completion.
				if (mHelper.mAsyncInProgress)
				{
					mHelper.flagEndAsync();
				}
				try {
					mHelper.launchPurchaseFlow(mActivity, id, RC_REQUEST, mPurchaseFinishedListener, sPayload);
				}catch (IllegalStateException ex) {
					// An IllegalStateException only shows a short toast. Any other exception shows
					// an alert containing its message.
					Toast.makeText(mActivity, "Please retry in a few seconds", Toast.LENGTH_SHORT).show();
				}catch (Exception e) {
					alert("Cannot make purchase: " + e.getMessage());
					e.printStackTrace();
				} 		
			}
        }
    }
    
    /**
     * A purchase counts as failed if billing reports failure or its payload does not match
     * sPayload. Both outcomes queue a PlayHaven tracking call followed by the native notification
     * on the GL thread. Only the failure path clears the helper's async flag. A success also
     * consumes the item right away if its SKU is consumable.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            if (result.isFailure() || !verifyDeveloperPayload(purchase)) 
            {
            	String failedStr = "Error purchasing"+result;
            	final String finalError = failedStr;
            	mGLSurfaceView.queueEvent(new Runnable() {
		             public void run() {
		            	 PlayHeavenHelper.trackPurchase(false);
		            	 nativeNotifyPurchaseFinishedFailed(finalError);
		            	 }
		            });
        		mHelper.flagEndAsync();
            } 
            else 
            {
    			final String finalId = purchase.getSku();
            	mGLSurfaceView.queueEvent(new Runnable() {
		             public void run() {
		            	 PlayHeavenHelper.trackPurchase(true);
		            	 nativeNotifyPurchaseFinishedSuccess(finalId);
		            	 }
		            });
            	checkSinglePurchaseForConsumsion(purchase);
            }
        }
    };

	/**
	 * Queries the full consumable list. The results go through mGotInventoryListener, which both
	 * sends restore notifications and consumes purchases.
	 */
	private void checkConsumablePurchases() {
		if(!isAviableBilling){
    		Log.d(TAG, "check consumable purchases not available");
    		showAlert(mMessage,mTitle);
    	}else{
    		mHelper.queryInventoryAsync(true,getConsumablePurchases(), mGotInventoryListener);
    	}
	}
	
	private boolean checkForAvailableNonConsumablePurchase(String id){
		return nativeCheckAvailablePurchaseWithID(id);
	}
	
	private native static void nativeNotifyPurchaseRestoreSuccess(String id);
	private native static void nativeNotifyPurchaseFinishedSuccess(String id);
	private native static void nativeNotifyPurchaseFinishedFailed(String errorStr);
	private native static void nativeNotifyPurchaseConsumed(String id);
	private native static boolean nativeCheckAvailablePurchaseWithID(String id);
	private native static void nativeNotifyPurchaseList(String id,String title, String description, String price);
	private native static void nativeNotifyPurchaseStartLoading();
	private native static void nativeNotifyPurchaseDoneLoading();
	
	
	/**
	 * Matches the lowercased SKU against prefixes by substring. For example, "…coinz10000"
	 * contains "…coinz" and is consumed, while "…buyglider" matches no prefix and stays owned. A
	 * failed consume is only printed.
	 */
	private void checkSinglePurchaseForConsumsion(Purchase purchase) {
		if(purchase != null){
			if( purchase.mSku.toLowerCase().contains("com.brivelio.tango.riotrunners.goldengearz") || 
				purchase.mSku.toLowerCase().contains("com.brivelio.tango.riotrunners.coinz") ||	
				purchase.mSku.toLowerCase().contains("com.brivelio.tango.riotrunners.reductedcoins") || 
				purchase.mSku.toLowerCase().contains("com.brivelio.tango.riotrunners.reductedgoldengears")||
				purchase.mSku.toLowerCase().contains("com.brivelio.tango.riotrunners.openchest")||
				purchase.mSku.toLowerCase().contains("com.brivelio.tango.riotrunners.buystarterpack")||
				purchase.mSku.toLowerCase().contains("com.brivelio.tango.riotrunners.limitedoffer")) {
			try {
				mHelper.consume(purchase);
			} catch (IabException e) {
				e.printStackTrace();
			}
			}
		}
	}	
	
	/**
	 * Sends every purchase in the inventory through the single-purchase consumption check.
	 */
	private void checkPurchaseForConsumsion(Inventory inv) {
		
		for(int i = 0;i < inv.getAllPurchases().size(); i++){
			
			Purchase purchase = inv.getAllPurchases().get(i);
			
			checkSinglePurchaseForConsumsion(purchase);
		}
	}
	
    /** Accepts a purchase only if its developer payload matches the one sent with the purchase request. */
    boolean verifyDeveloperPayload(Purchase p)
    {
    	// A null purchase is rejected outright. A null payload fails the equals check, so that
    	// purchase is rejected too.
    	if (p == null) return false;
    	String payload = p.getDeveloperPayload();
        return sPayload.equals(payload);
    }

	
    /**
     * The activity must forward its results here, or the purchase flow never reaches
     * mPurchaseFinishedListener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        Log.i(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
       
        // Pass on the activity result to the helper for handling
        mHelper.handleActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Requests details for the coin and gear SKUs and delivers them to mFullInventoryListener.
     */
    public void getProducts()
    {
    	if(!isAviableBilling){
    		Log.d(TAG, "get products not available");
    		showAlert(mMessage,mTitle);
    	}else{
    		mHelper.queryInventoryAsync(true,getInAppsList(), mFullInventoryListener);
    	}
	} 
    
	protected List<String> getInAppsList()
	{
		// Builds a fresh list on each call, so getConsumablePurchases can append to it without
		// changing later results from this method.
		List<String> SKUList = new ArrayList<String>();
		
		SKUList.add("com.brivelio.tango.riotrunners.goldengearz10");
		SKUList.add("com.brivelio.tango.riotrunners.goldengearz20");
		SKUList.add("com.brivelio.tango.riotrunners.goldengearz45");
		SKUList.add("com.brivelio.tango.riotrunners.goldengearz125");
		SKUList.add("com.brivelio.tango.riotrunners.coinz10000");
		SKUList.add("com.brivelio.tango.riotrunners.coinz45000");
		SKUList.add("com.brivelio.tango.riotrunners.coinz95000");
		SKUList.add("com.brivelio.tango.riotrunners.coinz225000");
		
		return SKUList;
	}
	
	//inapp
	protected List<String> getRestoredInAppsList()
	{
		// Non-consumable unlocks, queried by restorePurchases and never consumed because none of
		// them matches a consumable prefix.
		List<String> inapps = new ArrayList<String>();
		
		inapps.add("com.brivelio.tango.riotrunners.buyallrobots");
		inapps.add("com.brivelio.tango.riotrunners.buyglider");
		inapps.add("com.brivelio.tango.riotrunners.buyjumper");
		inapps.add("com.brivelio.tango.riotrunners.buymicro");
		inapps.add("com.brivelio.tango.riotrunners.buymagnetto");
		inapps.add("com.brivelio.tango.riotrunners.buyteleporter");
		inapps.add("com.brivelio.tango.riotrunners.buypoweruper");
		
		return inapps;
	}
	
	//consumables  
	protected List<String> getConsumablePurchases()
	{
		// Starts from the 8 store SKUs and adds 8 reduced-price, 1 chest, 6 limited-offer and 1
		// starter-pack SKUs, 24 in all.
		List<String> consumable = getInAppsList();
	
		consumable.add("com.brivelio.tango.riotrunners.reductedgoldengears10");
		consumable.add("com.brivelio.tango.riotrunners.reductedgoldengears20");
		consumable.add("com.brivelio.tango.riotrunners.reductedgoldengears45");
		consumable.add("com.brivelio.tango.riotrunners.reductedgoldengears125");
		consumable.add("com.brivelio.tango.riotrunners.reductedcoins10000");
		consumable.add("com.brivelio.tango.riotrunners.reductedcoins45000");
		consumable.add("com.brivelio.tango.riotrunners.reductedcoins95000");
		consumable.add("com.brivelio.tango.riotrunners.reductedcoins225000");
		
		consumable.add("com.brivelio.tango.riotrunners.openchest");
		consumable.add("com.brivelio.tango.riotrunners.limitedoffer5000coins5gears");
		consumable.add("com.brivelio.tango.riotrunners.limitedoffer10gears");
		consumable.add("com.brivelio.tango.riotrunners.limitedoffer10000coins");
		consumable.add("com.brivelio.tango.riotrunners.limitedoffer10000coins10gears");
		consumable.add("com.brivelio.tango.riotrunners.limitedoffer45gears");
		consumable.add("com.brivelio.tango.riotrunners.limitedoffer45000coins");
		
		consumable.add("com.brivelio.tango.riotrunners.buystarterpack");
		
		return consumable;
	}

	/**
	 * Logs the error, then shows it in an untitled dialog.
	 */
	void complain(String message) {
		Log.e(TAG, "**** Error: " + message);
		alert("Error: " + message);
	}
	/**
	 * Can be called from any thread: the worker thread only posts to the UI thread, where the
	 * dialog is built and shown.
	 */
	public void alert(final String message) {
		
        Thread t =new Thread() {
            public void run() {
               mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                       
                       AlertDialog.Builder bld = new AlertDialog.Builder(mActivity);
                       bld.setMessage(message);
                       bld.setNeutralButton("OK", null);
                       Log.d(TAG, "Showing alert dialog: " + message);
                       bld.create().show();
                     
                    }
                }); 
            }
    	};
    	
        t.start();
	}
	
	/**
	 * Works the same way as alert but also sets a title. The message argument comes first, the
	 * title second.
	 */
	void showAlert(final String message,final String title) {
		
        Thread t =new Thread() {
            public void run() {
               mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                       
                       AlertDialog.Builder bld = new AlertDialog.Builder(mActivity);
                       bld.setMessage(message);
                       bld.setTitle(title);
                       bld.setNeutralButton("OK", null);
                       Log.d(TAG, "Showing alert dialog: " + message);
                       bld.create().show();
                     
                    }
                }); 
            }
    	};
    	
        t.start();
	}
	
}
