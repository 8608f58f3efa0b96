package com.tencent.ysdk.shell;

import android.content.Intent;

/**
 * Who launched the game: the app-store guid and the game's uid, taken from the extras
 * "yyb_guid" and "game_uid" of a launching intent that carries them.
 */
public class UserIdentity {
    private static String guid = "";
    private static String gameUid = "";

    public static void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("yyb_guid")) {
            guid = intent.getStringExtra("yyb_guid");
        }
        if (intent.hasExtra("game_uid")) {
            gameUid = intent.getStringExtra("game_uid");
        }
    }

    public static String getGuid() {
        return guid;
    }

    public static String getGameUid() {
        return gameUid;
    }
}
