/*
 * Stand-in for PlayHaven's open request (com.playhaven.src), which is not served.
 */
package com.playhaven.src.publishersdk.open;

import android.app.Activity;

import com.playhaven.src.common.PHAPIRequest;
import com.playhaven.src.common.PHConfig;

public class PHPublisherOpenRequest extends PHAPIRequest
{
    private final Activity mActivity;

    public PHPublisherOpenRequest(Activity activity)
    {
        mActivity = activity;
    }

    /**
     * Only logs here; PlayHaven's SDK sends the open request to its server.
     */
    public void send()
    {
        log("open " + mActivity.getPackageName() + " token=" + PHConfig.token);
    }
}
