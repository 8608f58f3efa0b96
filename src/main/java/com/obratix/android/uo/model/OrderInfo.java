/*
 * A plain mutable holder with no logic; every field is public and stays 0 or null until the game
 * sets it.
 */
package com.obratix.android.uo.model;

/** The game's payment request. */
public class OrderInfo {
    public int moneyAmount;
    public int productCount;
    public String productName;
    public String subject;
    public String tradeNo;
    public String extInfo;
    public String order_sign;
    public String notify_url;
}
