package com.obratix.android.uo.model;

/** One order of the purchase history. */
public class HistoryOrderModel {
    public String product_id;
    public String order_no;
    public String purchase_date;
    public int quantity;
}
