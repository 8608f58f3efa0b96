package com.tencent.ysdk.module.pay;

/** One item to buy: id, name, description, unit price (in the game coin) and count. */
public class PayItem {
    public String id = "";
    public String name = "";
    public String desc = "";
    public int price;
    public int num;
}
