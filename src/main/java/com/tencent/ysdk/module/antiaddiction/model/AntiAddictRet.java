package com.tencent.ysdk.module.antiaddiction.model;

/**
 * An anti-addiction instruction: ret 0 when there is one to execute. type 1 is a tip, 2 a logout
 * tip, 3 a web page (url); modal 1 asks to leave the game on confirm. ruleFamily names the rule.
 */
public class AntiAddictRet {
    public int ret = 1;
    public int type;
    public int modal;
    public String ruleFamily = "";
    public String title = "";
    public String content = "";
    public String url = "";
}
