/*
 * Stand-in for Getjar's connection callbacks (com.getjar.sdk), which are not served.
 */
package com.getjar.sdk;

public interface GetjarConnectionCallbacks
{
    void onConnected();

    void onConnectionFailed(GetjarConnectionResult result);
}
