/*
 * Stand-in for PlayHaven's settings (com.playhaven.src), which are not served.
 */
package com.playhaven.src.common;

public class PHConfig
{
    public static String token;
    public static String secret;
}
