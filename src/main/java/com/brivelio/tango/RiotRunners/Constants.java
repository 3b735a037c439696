/*
 * Holds shared string keys and tokens for monetisation and analytics SDKs, visible within the
 * package and to subclasses.
 */
package com.brivelio.tango.RiotRunners;

public class Constants
{
	/**
	 * Only the currency key is final; the other values are non-final statics and can be reassigned
	 * at runtime.
	 */
	protected static final String GETJAR_CURRENCY_KEY = "room8.riotrunners_coins1";

	protected static String GETJAR_APP_TOKEN = "YOUR_GETJAR_APP_TOKEN";

	protected static String PLAYHAVEN_APP_TOKEN  = "YOUR_PLAYHAVEN_APP_TOKEN";
	protected static String PLAYHAVEN_APP_SECRET = "YOUR_PLAYHAVEN_APP_SECRET";

	protected static String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
}

// end of class
