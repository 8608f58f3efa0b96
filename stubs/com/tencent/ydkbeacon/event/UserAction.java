/* Stand-in for the Beacon reporting SDK (com.tencent.ydkbeacon): the user id put on events. */
package com.tencent.ydkbeacon.event;

public class UserAction {
    private static volatile String userId = "";

    public static void setUserID(String id) {
        userId = id == null ? "" : id;
    }

    public static String getUserID() {
        return userId;
    }
}
