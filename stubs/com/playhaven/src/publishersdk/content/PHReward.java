/*
 * Stand-in for PlayHaven's reward (com.playhaven.src), which is not served.
 */
package com.playhaven.src.publishersdk.content;

public class PHReward
{
    public String name;
    public int quantity;
}
