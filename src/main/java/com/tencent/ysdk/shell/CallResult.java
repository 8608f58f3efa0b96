/*
 * Holds a result code, a success flag and an optional extras map. The one-argument constructor
 * marks the result successful with null extras, so new CallResult(5) is a success with code 5.
 */
package com.tencent.ysdk.shell;

import java.util.Map;

public class CallResult
{
    public int code;
    public boolean success;
    public Map extras;

    public CallResult(int code)
    {
        this(code, true, null);
    }

    public CallResult(int code, boolean success, Map extras)
    {
        this.code = code;
        this.success = success;
        this.extras = extras;
    }

    public Map getExtras()
    {
        return this.extras;
    }

    public int getCode()
    {
        return this.code;
    }

    public boolean isSuccess()
    {
        return this.success;
    }
}
