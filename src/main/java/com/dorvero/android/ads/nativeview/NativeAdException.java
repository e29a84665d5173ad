/*
 * Checked exception with a message, handed to listeners when native ad attachment fails.
 */
package com.dorvero.android.ads.nativeview;

public class NativeAdException extends Exception
{
    public NativeAdException ( String msg )
    {
        super( msg );
    }
}
