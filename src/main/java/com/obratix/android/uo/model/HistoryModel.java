package com.obratix.android.uo.model;

/** Paging of a purchase-history query; purchaseHistories holds the server's "data". */
public class HistoryModel {
    public int queryPeriod;
    public String nextPageToken;
    public int maxPesults;
    public String purchaseHistories;
}
