/*
 * Stand-in for AdColony's V4VC listener (com.jirbo.adcolony), which is not served.
 */
package com.jirbo.adcolony;

public interface AdColonyV4VCListener
{
    void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
