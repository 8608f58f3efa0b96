package com.tencent.ysdk.shell.framework;

/** The same empty callbacks under the name the menu views use. */
public class ActivityLifecycleAdapter extends DefaultActivityLifecycleCallbacks {
}
