package com.base.commonlib.device;

/**
 * How a DeviceUtil value is read: CACHE keeps the first value read for the process, REAL_TIME reads it again.
 */
public enum ValueType {
    CACHE, REAL_TIME
}
