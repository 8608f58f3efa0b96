package com.tencent.ysdk.shell;

/** Where the message box is asked for its messages. */
public class Scene {
    public enum Type {
        login, paying
    }
}
