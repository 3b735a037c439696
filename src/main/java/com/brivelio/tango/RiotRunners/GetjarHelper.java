/*
 * Connects the game activity to the Getjar SDK so that vouchers earned on the Getjar earn screen
 * are redeemed and credited to native code. Intents marked with the "getjar" extra are queued.
 * They can come from the launch, a new intent, a background work callback or an earn activity
 * result. Once the client is connected, a single-thread executor drains the queue under a lock and
 * calls redeemVoucher for each redeem_voucher intent. A successful redemption is confirmed,
 * recorded against duplicates and passed to nativeEarnCurrency. create must run before connect,
 * showOfferwall or any intent handling, because they all use the static client it builds.
 */
package com.brivelio.tango.RiotRunners;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.getjar.sdk.GetjarClient;
import com.getjar.sdk.GetjarConnectionCallbacks;
import com.getjar.sdk.GetjarConnectionResult;
import com.getjar.sdk.GetjarVoucherRedeemedResult;
import com.getjar.sdk.OnGetjarVoucherRedeemedListener;
import com.getjar.sdk.OnGetjarWorkFinishedListener;

import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public class GetjarHelper {

	/**
	 * Made on the first getInstance call. The client and the pending intent are static, so
	 * showOfferwall can use them without an instance.
	 */
	private static GetjarHelper mInstance = null;
	
	private static GetjarClient mGetjar = null;
	
	/**
	 * Having one worker thread means queue-draining tasks run one at a time, in the order they
	 * were submitted.
	 */
	private static final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    private final Object mProcessIntentsLock = new Object();
    /**
     * Duplicate checks use contains, so whether two wrapped intents count as the same depends on
     * GetjarIntentWrapper's equality.
     */
    private LinkedBlockingQueue<GetjarIntentWrapper> mReceivedIntents = new LinkedBlockingQueue<GetjarIntentWrapper>();
    /**
     * Voucher tokens already credited by this helper. They are kept in memory only, for the life
     * of this object.
     */
    private ConcurrentLinkedQueue<String> mRedeemedVouchers = new ConcurrentLinkedQueue<String>();
    
    /**
     * Set by onConnectionFailed. showOfferwall consumes it and clears it.
     */
    private static Intent _pendingResolutionIntent = null;

	protected GetjarHelper() {
	}

	/**
	 * Creates the helper on the first call; every later call returns that same object.
	 */
	public static GetjarHelper getInstance() {
		if (mInstance == null) {
			mInstance = new GetjarHelper();
		}
		return mInstance;
	}
	
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int REQUEST_ENSURE_USER = 1;
	private static final int REQUEST_ENSURE_USER_FOR_EARN = 2;
	private static final int REQUEST_EARN = 3;
	
	public void create() {
		Log.d("GetjarHelper_TAG", "create");
		// The listener fields are initialised when the object is built, so they are already
		// non-null by the time create passes them to the builder.
		mGetjar = new GetjarClient.Builder(Constants.GETJAR_APP_TOKEN, RiotRunners.getContext(),
				RiotRunners.getInstance().getIntent(), backgroundListener, onConnectionListener)
			.setAccountPickerTitle("Please pick an account to use with Getjar").create();
		// The launch intent may itself carry a voucher. It is queued now but only processed once
		// connected, because processReceivedIntents does nothing while disconnected.
		enqueueGetjarIntent(RiotRunners.getInstance().getIntent());
	}
	
	public void connect() {
		Log.d("GetjarHelper_TAG", "connect");
		mGetjar.connect();
	}
	
	public static void showOfferwall() {
		// A pending resolution takes priority over the earn screen. Its result only reconnects, so
		// the user must call showOfferwall again to reach the earn screen.
		if (_pendingResolutionIntent != null) {
			Log.d("GetjarHelper_TAG", "_pendingResolutionIntent");
			RiotRunners.getInstance().startActivityForResult(_pendingResolutionIntent, REQUEST_ENSURE_USER_FOR_EARN);
			// Cleared so that each stored resolution is launched only once.
			_pendingResolutionIntent = null;
		} else {
			Log.d("GetjarHelper_TAG", "getEarnIntent");
			Intent earnIntent = mGetjar.getEarnIntent(Constants.GETJAR_CURRENCY_KEY);
			RiotRunners.getInstance().startActivityForResult(earnIntent, REQUEST_EARN);
		}
	}
	
	public void newIntent(Intent intent) {
		Log.d("GetjarHelper_TAG", "onNewIntent");
		enqueueGetjarIntent(intent);
	}
	
	private void enqueueGetjarIntent(Intent intent) {
		Log.d("GetjarHelper_TAG", "enqueueGetjarIntent");
		// Only intents whose boolean "getjar" extra is true are queued; any other intent still
		// triggers a processing pass below.
		if (intent.getBooleanExtra("getjar", false)) {
			GetjarIntentWrapper wrappedIntent = new GetjarIntentWrapper(intent);
            Log.d("GetjarHelper_TAG", "GetjarIntentWrapper");
            if (!(mReceivedIntents.contains(wrappedIntent))) {
            	Log.d("GetjarHelper_TAG", "_receivedIntents.add(wrappedIntent)");
                mReceivedIntents.add(wrappedIntent);
            }
		}
		
		// Runs even when nothing was added, so intents left queued while disconnected are drained
		// at the next chance.
		processReceivedIntents();
	}
	
	/**
     * Getjar callback for background processing of currency earn request is complete.
     */
    private OnGetjarWorkFinishedListener backgroundListener = new OnGetjarWorkFinishedListener() {
        /**
         * Callback executed for each currency earn.
         * @param resultsIntent Contains the transaction details of the virtual currency earn
         */
        @Override
        public void onWorkFinished(Intent resultsIntent) {
            Log.d("GetjarHelper_TAG", "onWorkFinished started()");
            //add this intent to the queue for processing
            enqueueGetjarIntent(resultsIntent);
        }
    };
    
    /**
     * Getjar callback for client connection.
     */
    private GetjarConnectionCallbacks onConnectionListener = new GetjarConnectionCallbacks() {
        // Together with retryCount, this limits how many failures may store a resolution intent
        // before a successful connection.
        private final short MAX_RETRIES = 3;
        private short retryCount = 0;

        @Override
        public void onConnected() {
            Log.d("GetjarHelper_TAG", "onConnected");
            processReceivedIntents();
            // A successful connection restores the full retry allowance.
            retryCount = 0;
        }

        @Override
        public void onConnectionFailed(GetjarConnectionResult result) {
            Log.d("GetjarHelper_TAG", "onConnectionFailed");
            // The increment happens only when a resolution exists, and the compare uses the old
            // value. With MAX_RETRIES at 3, counts 0, 1 and 2 store the intent; later failures are
            // ignored until onConnected resets the count.
            if (result.hasResolution() && retryCount++ < MAX_RETRIES) {
                _pendingResolutionIntent = result.getResolutionIntent();
            }
        }
    };
    
    /**
     * Getjar callback for redeeming a user earn value request.
     */
    private OnGetjarVoucherRedeemedListener redeemListener = new OnGetjarVoucherRedeemedListener() {
        @Override
        public void onVoucherRedeemed(final int statusCode, final GetjarVoucherRedeemedResult voucherRedeemedResult) {
            Log.d("GetjarHelper_TAG", String.format(Locale.US, "EarnActivity: onVoucherRedeemed() statusCode:%1$d", statusCode));

            // The callback thread is not assumed to be the UI thread, so handling, including the
            // Toasts, is moved onto it.
            RiotRunners.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                    	Log.d("GetjarHelper_TAG", "onVoucherRedeemed");
                        // status code 0 means the voucher was redeemed successfully
                        if (statusCode == 0) {
                            JSONObject json = new JSONObject(voucherRedeemedResult.getSignedTransactionData());
                            String vt = json.getString("voucher_token");
                            // A token seen before only shows a message. It is neither confirmed
                            // nor credited again.
                            if (mRedeemedVouchers.contains(vt)) {
                                String msg = String.format(Locale.US, "Voucher previously redeemed [%1$s]", vt);
                                Toast.makeText(RiotRunners.getContext(), msg, Toast.LENGTH_LONG).show();

                                Log.d("GetjarHelper_TAG", String.format(Locale.US, "EarnActivity: onVoucherRedeemed() %1$s", msg));
                            } else {
                                String msg = String.format(Locale.US, "%1$s earned [%2$s]", json.getString("currency_display_amount"), vt);
                                Toast.makeText(RiotRunners.getContext(), msg, Toast.LENGTH_LONG).show();

                                Log.d("GetjarHelper_TAG", String.format(Locale.US, "EarnActivity: onVoucherRedeemed() %1$s", msg));
                                // The token is recorded before confirming and crediting, so a
                                // repeated callback with the same token takes the branch above
                                // instead.
                                mRedeemedVouchers.add(vt);
                                
                                mGetjar.confirmVoucher(vt);
                                // The same display amount shown in the Toast is passed to native
                                // code as a string.
                                String earnValueString = json.getString("currency_display_amount");
                                nativeEarnCurrency(earnValueString);
                            }
                        } else {
                            String msg;
                            // status code 3 means the voucher was already redeemed
                            if (statusCode == 3) {
                                msg = "Voucher Already Redeemed";
                            } else {
                                msg = String.format(Locale.US, "Redeem failed (statusCode:%1$d)", statusCode);
                            }

                            Toast.makeText(RiotRunners.getContext(), msg, Toast.LENGTH_LONG).show();
                            Log.d("GetjarHelper_TAG", String.format(Locale.US, "EarnActivity: onVoucherRedeemed() %1$s", msg));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };
	
    /**
     * Iterate through the received getjar intents and attempt to process them with GetjarClient here. This method should
     * be called any time the GetjarClient instance is connected, or any time a new intent is received.
     * The work synchronizes on mProcessIntentsLock because this method can be invoked from several threads.
     */
    private void processReceivedIntents() {
        // When disconnected, nothing is scheduled and the intents stay queued until onConnected
        // calls this again.
        if (mGetjar.isConnected()) {
        	Log.d("GetjarHelper_TAG", "isConnected");
        	
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    // The lock keeps drains from overlapping even if this runnable is ever run
                    // outside the single-thread executor.
                    synchronized (mProcessIntentsLock) {
                        Log.d("GetjarHelper_TAG", "_processIntentsLock");
                        //keep processing all pending Getjar intents from the received intents queue
                        while (!mReceivedIntents.isEmpty()) {
                            Log.d("GetjarHelper_TAG", "_receivedIntents.isEmpty() not empty");
                            // Intents are taken head first, so vouchers are redeemed in the order
                            // they arrived.
                            Intent intent = mReceivedIntents.remove().getIntent();
                            
                            String intentType = intent.getStringExtra("getjar.intent.type");
                            if (!TextUtils.isEmpty(intentType)) {
                                Log.d("GetjarHelper_TAG", "INTENT_TYPE_REDEEM_VOUCHER_VALUE");
                                // An intent of any other type is dropped, since it was already
                                // removed from the queue.
                                if ("redeem_voucher".equals(intentType)) {
                                    //call GetjarClient.redeemVoucher to attempt to process the voucher
                                    String voucherToken = intent.getStringExtra("getjar.voucher_token");
                                    // This fixed text is sent as the custom value with every
                                    // redemption.
                                    String customString = "A custom string typically used to identify your user and/or transaction";
                                    mGetjar.redeemVoucher(voucherToken, customString, redeemListener);
                                    Log.d("GetjarHelper_TAG", String.format(Locale.US, "EarnActivity: GetjarClient.redeemVoucher() called [%1$s]", voucherToken));
                                }
                            }
                        }
                    }
                }
            });
        }
    }
    
    /**
     * Activity lifecycle callback. After an ensure-user request GetjarClient reconnects to the
     * Getjar service; after a successful earn request the returned intent is queued for processing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("GetjarHelper_TAG", String.format(Locale.US, "onActivityResult() requestCode:%1$d resultCode:%2$d", requestCode, resultCode));
        switch (requestCode) {
            // After an ensure-user request, the client simply reconnects. The
            // REQUEST_ENSURE_USER_FOR_EARN case does the same.
            case (REQUEST_ENSURE_USER):
                Log.d("GetjarHelper_TAG", "REQUEST_ENSURE_USER");
                mGetjar.connect();
                break;
            case (REQUEST_ENSURE_USER_FOR_EARN):
                // The user has been ensured and should reconnect to Getjar services
                Log.d("GetjarHelper_TAG", "REQUEST_ENSURE_USER_FOR_EARN");
                mGetjar.connect();
                break;
            case (REQUEST_EARN):
                // A cancelled or failed earn result is ignored; only an OK result queues the
                // returned intent.
                if (resultCode == RiotRunners.RESULT_OK) {
                    // Queue the returned intent so its voucher gets redeemed
                	Log.d("GetjarHelper_TAG", "REQUEST_EARN RESULT_OK");
                	enqueueGetjarIntent(data);
                }
                break;
        }
    }
    
	/**
	 * Implemented in native code. It receives the display amount string exactly as it appeared in
	 * the transaction data.
	 */
	private static native void nativeEarnCurrency(String earnValueString);
}
