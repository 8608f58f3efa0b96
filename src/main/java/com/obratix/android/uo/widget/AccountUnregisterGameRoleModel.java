package com.obratix.android.uo.widget;

/** One role of the account, as the game lists it for closing the account. */
public class AccountUnregisterGameRoleModel {
    public String role_name;
    public String server_name;
    public String level;
    public String time;
}
