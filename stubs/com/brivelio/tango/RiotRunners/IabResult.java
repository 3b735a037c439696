/*
 * Stand-in for Google Play billing's helper result (IabResult), which is not served.
 */
package com.brivelio.tango.RiotRunners;

public class IabResult
{
    private final int mResponse;
    private final String mMessage;

    IabResult(int response, String message)
    {
        mResponse = response;
        mMessage = message;
    }

    public boolean isSuccess()
    {
        return mResponse == IabHelper.RESULT_OK;
    }

    public boolean isFailure()
    {
        return !isSuccess();
    }

    @Override
    public String toString()
    {
        // Shows the raw response number; the Play billing helper's IabResult instead folds a text
        // description of the response into its message.
        return "IabResult: " + mMessage + " (response: " + mResponse + ")";
    }
}
