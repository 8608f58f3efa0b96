/*
 * Copies text to the system clipboard through a short-lived ClipBoard activity. copy puts the text
 * into an intent extra, onCreate reads it back, and start sets it as the primary clip before
 * finishing the activity.
 */
package org.cocos2dx.cpp;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ClipBoard extends Cocos2dxActivity {

    private static ClipboardManager cm;
    /**
     * Only starts the activity from the current Cocos2dx context and returns; the clipboard write
     * happens later, in the new instance's onCreate.
     */
    public static void copy (String text) {
        Log.d("clipBoard","copy");

        Log.d("text",text);


        Context context = Cocos2dxActivity.getContext();//获得Cocos2dxActivity的Context;
        Intent intent = new Intent();
        intent.setClass(context,ClipBoard.class);
        // 要复制的文本通过intent传给ClipBoard
        intent.putExtra("text",text);

        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("clipBoard","onCreate");
        super.onCreate(savedInstanceState);
        // Assigned on every create, before start runs, so start uses the clipboard of the current
        // instance.
        cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        Log.d("text",getIntent().getStringExtra("text"));
        start(getIntent().getStringExtra("text"));
    }
    private void start(String text) {
        Log.d("clipBoard","test");
        Log.d("clipBoard",text);
        ClipData.Item item = new ClipData.Item(text);
        String[] mimeType = new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN};
        ClipData cd = new ClipData(new ClipDescription("text_data", mimeType), item);
        cm.setPrimaryClip(cd);
        // Finishing right after the write keeps the helper activity from staying on screen.
        finish();
    }
}
