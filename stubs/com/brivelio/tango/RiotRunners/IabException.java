/*
 * Stand-in for Google Play billing's helper exception (IabException), which is not served.
 */
package com.brivelio.tango.RiotRunners;

public class IabException extends Exception
{
    IabException(IabResult result)
    {
        // Keeps only the message, unlike Google's IabException, which also keeps the result for
        // getResult.
        super(result.toString());
    }
}
