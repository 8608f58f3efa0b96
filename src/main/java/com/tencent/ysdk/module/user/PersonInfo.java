/*
 * Holds a profile as public string fields, each starting empty, so a reader gets "" rather than
 * null for any value not filled.
 */
package com.tencent.ysdk.module.user;

/** One user's public profile. */
public class PersonInfo {
    public String nickName = "";
    public String userId = "";
    public String openId = "";
    public String gender = "";
    public String pictureLarge = "";
    public String pictureMiddle = "";
    public String pictureSmall = "";
    public String country = "";
    public String province = "";
    public String city = "";
}
