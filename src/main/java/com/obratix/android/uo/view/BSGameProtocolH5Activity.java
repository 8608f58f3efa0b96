/*
 * onCreate reads the extras, wires the agree, close and error views, and calls load. load uses the
 * ProtocolModel passed in, or fetches one with BSPrivacyProtocolTask, and then loadUrl opens the
 * page with the protocol type added. A button click only stores a flag in mResult and finishes;
 * onDestroy publishes that flag. A failed fetch, an empty URL or a main-frame load error all lead
 * to showError, whose view calls load again when tapped.
 */
package com.obratix.android.uo.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obratix.android.uo.ProtocolObserver;
import com.obratix.android.uo.ProtocolType;
import com.obratix.android.uo.api.BSPrivacyProtocolTask;
import com.obratix.android.uo.callback.ProtocolCallback;
import com.obratix.android.uo.model.ProtocolModel;
import com.obratix.android.uo.model.ProtocolResponse;
import com.obratix.android.uo.utils.ResourceUtil;

/**
 * The user, privacy or unregister-account protocol page (the server's protocol URL in a web view).
 * Opened for a step (extra "protocol_toast_type": 1 init, 2 login) agree reports that step to
 * ProtocolObserver and close reports it as skipped (| 0x80). The unregister page reports 3 on
 * agree and nothing on close. Opened only to read (startActivity), it just closes. Without the
 * extra "privacy_protocol" the page fetches the protocol settings itself. The result is reported once
 * the page is destroyed, so what the observers open shows over the activity beneath.
 */
public class BSGameProtocolH5Activity extends Activity {
    /**
     * Combined with the step on close: init 1 becomes 0x81 and login 2 becomes 0x82 (130).
     */
    public static final int FLAG_SKIP = 0x80;
    /**
     * The step value of the unregister page; close turns it into 0, so nothing is reported.
     */
    public static final int TYPE_UNREGISTER = 3;

    private ProtocolModel mModel;
    private ProtocolType mProtocolType;
    /**
     * 0 when the page was opened only to read: agree is hidden and close reports nothing.
     */
    private int mToastType;
    /**
     * The flag to publish on destroy; it stays 0 unless a button set it, so finishing by any other
     * path reports nothing.
     */
    private int mResult;
    private WebView mWebView;
    private View mLoading;
    private View mError;

    /**
     * Sets a step only for the unregister page; the user and privacy pages open with step 0, so
     * agree stays hidden and close reports nothing.
     */
    public static void startActivity(Context context, int from, ProtocolType protocolType) {
        Intent intent = new Intent(context, BSGameProtocolH5Activity.class);
        intent.putExtra("protocol_from", from);
        intent.putExtra("protocol_type", protocolType);
        if (protocolType == ProtocolType.UNREGISTER_ACCOUNT) {
            intent.putExtra("protocol_toast_type", TYPE_UNREGISTER);
        }
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(this, "bsgame_uo_protocol_h5_layout"));
        Intent intent = getIntent();
        mModel = intent.getParcelableExtra("privacy_protocol");
        mProtocolType = (ProtocolType) intent.getSerializableExtra("protocol_type");
        // A missing type falls back to the privacy page, so loadUrl always has a name to append.
        if (mProtocolType == null) {
            mProtocolType = ProtocolType.PRIVACY_PROTOCOL;
        }
        mToastType = intent.getIntExtra("protocol_toast_type", 0);

        mWebView = findViewById(ResourceUtil.getId(this, "bsgame_privacy_web"));
        mLoading = findViewById(ResourceUtil.getId(this, "bsgame_privacy_protocol_loading_container"));
        mError = findViewById(ResourceUtil.getId(this, "bsgame_privacy_protocol_error"));
        View agree = findViewById(ResourceUtil.getId(this, "bsgame_privacy_protocol"));
        View close = findViewById(ResourceUtil.getId(this, "bsgame_icon_close"));
        agree.setVisibility(mToastType == 0 ? View.GONE : View.VISIBLE);
        agree.setOnClickListener(v -> finishWith(mToastType));
        // Close sends 0 for read-only and unregister pages, otherwise the step marked as skipped,
        // e.g. 2 becomes 0x82.
        close.setOnClickListener(v -> finishWith(mToastType == 0 || mToastType == TYPE_UNREGISTER ? 0 : mToastType | FLAG_SKIP));
        // Tapping the error view retries the whole load, and fetches the settings again if no
        // model was ever obtained.
        mError.setOnClickListener(v -> load());

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mLoading.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of subresources such as images are ignored; only a failure of the page
                // itself shows the error view.
                if (request.isForMainFrame()) {
                    showError();
                }
            }
        });
        load();
    }

    private void load() {
        // Resets both views, so a retry starts from the loading state.
        mError.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
        if (mModel != null) {
            loadUrl();
            return;
        }
        new BSPrivacyProtocolTask(this, new ProtocolCallback() {
            @Override
            public void onGetPrivacyProtocolText(ProtocolResponse response) {
                // A nonzero code or a missing model each count as failure, even when the other
                // looks fine.
                if (response.getProtocolModel() == null || response.getCode() != 0) {
                    showError();
                    return;
                }
                // Kept, so a retry after a page-load error goes straight to loadUrl without
                // fetching again.
                mModel = response.getProtocolModel();
                loadUrl();
            }
        }).execute();
    }

    private void loadUrl() {
        // An empty protocol URL is handled like a failed fetch.
        if (TextUtils.isEmpty(mModel.getPrivacyUrl())) {
            showError();
            return;
        }
        // buildUpon keeps any query the URL already has and appends protocol_type in lower case,
        // e.g. UNREGISTER_ACCOUNT becomes unregister_account.
        Uri url = Uri.parse(mModel.getPrivacyUrl()).buildUpon()
                .appendQueryParameter("protocol_type", mProtocolType.name().toLowerCase()).build();
        mWebView.loadUrl(url.toString());
    }

    private void showError() {
        mLoading.setVisibility(View.GONE);
        mError.setVisibility(View.VISIBLE);
    }

    private void finishWith(int flag) {
        mResult = flag;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mResult != 0) {
            ProtocolObserver.getInstance().notifyResult(mResult);
        }
    }

    @Override
    public void onBackPressed() {
        // Back counts as close, so the waiting init or login step always goes on.
        findViewById(ResourceUtil.getId(this, "bsgame_icon_close")).performClick();
    }
}
