package com.tencent.ysdk.shell;

/** The flag word that follows the patch file header. */
public class PatchFlag {
    public int flag;
}
