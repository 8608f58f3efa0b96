package com.base.autopathbase;

/** A hot patch's replacement for the methods of one class; installed into a class's changeQuickRedirect field. */
public interface ChangeQuickRedirect {
    /** methodKey is "isStatic:methodNumber"; args end with the receiver for instance methods. */
    boolean isSupport(String methodKey, Object[] args);

    Object accessDispatch(String methodKey, Object[] args);
}
