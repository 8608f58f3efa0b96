package com.tencent.ysdk.module.user;

import java.util.Vector;

/** The answer to a user-info query: flag 0 on success, with the persons found. */
public class UserRelationRet {
    public int flag = -1;
    public String msg = "";
    public int info_type;
    public int platform;
    public Vector<PersonInfo> persons = new Vector<>();
}
