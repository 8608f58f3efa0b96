package com.tencent.ysdk.framework.verification;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The YSDK version from which an API class is supported. */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface YSDKSupportVersion {
    String value();
}
