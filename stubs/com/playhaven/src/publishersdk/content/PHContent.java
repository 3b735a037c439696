/*
 * Stand-in for PlayHaven's content unit (com.playhaven.src), which is not served.
 * It holds the reward or the purchase that a placement's content hands on.
 */
package com.playhaven.src.publishersdk.content;

public class PHContent
{
    PHReward reward;
    PHPurchase purchase;
}
