package com.zensavio.vitamin.android;

/**
 * Maps a package name to an activity request code: com.twitter.android gives 100004, and every
 * other name gives 0.
 */
public class requestCodeUtil {
    private final static String TWITTER_APP_ID = "com.twitter.android";
    private final static int RC_REQUEST_TWITTER = 100004;

    public static int getRequestCode(String name) {
        switch(name){
            case TWITTER_APP_ID:
                return RC_REQUEST_TWITTER;

            default:
                return 0;
        }
    }
}
