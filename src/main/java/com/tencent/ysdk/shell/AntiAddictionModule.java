/*
 * The running flag, the start and last-report times and the pending-heartbeat flag are guarded by
 * this object's lock. onGameStart opens a session and onGameEnd closes it. Reports are queued with
 * RequestQueue.add, and their instructions reach the game through deliver on the main thread.
 * checkSignIn instead calls RequestQueue.send inside an AsyncTask, reads the answer flag once send
 * returns, and edits the passed UserLoginRet before done runs.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;

import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.FrameworkContext;
import com.tencent.ysdk.shell.framework.floatingwindow.AntiAddictionDialog;
import com.tencent.ysdk.shell.framework.floatingwindow.RealNameWarningDialog;

import org.json.JSONObject;

/**
 * The "antiAddiction" module: while the game runs for a logged-in user it reports the play time
 * to the YSDK back-end, at game start and then every REPORT_INTERVAL_SECONDS. An instruction in
 * the answer goes to the game's AntiAddictListener (onLoginLimitNotify for the start report,
 * onTimeLimitNotify later), or, without a listener and with YSDK_ANTIADDICTION_DIALOG_SWITCH on,
 * into the SDK's own dialog. At game end the whole play time goes to the "report" module. An answer of ret 3101 (no real-name registration) shows the real-name
 * warning, whose closing the AntiRegisterWindowCloseListener is told of. A sign-in asks the same
 * (checkSignIn, event "login") before it is told: with 3101 it fails with that flag.
 */
public class AntiAddictionModule extends BaseTask {
    /**
     * Used as the delay between heartbeats; the duration each heartbeat reports comes from the
     * clock, not from this constant.
     */
    static final int REPORT_INTERVAL_SECONDS = 60;

    private AntiAddictListener listener;
    private AntiRegisterWindowCloseListener windowCloseListener;
    private boolean logEnable;
    /**
     * startMs marks the session start, for the total sent to the report module; lastReportMs marks
     * the last report, so each heartbeat sends only the seconds since then.
     */
    private long startMs;
    private long lastReportMs;
    private boolean running;
    /**
     * Set while a heartbeat is queued, so a quick end followed by a restart reuses the queued
     * heartbeat instead of starting a second chain.
     */
    private boolean heartbeatPending;

    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            // Runs under the module lock so it reads running and heartbeatPending consistently
            // with start and end; once the game has ended, it clears the flag and stops
            // rescheduling.
            synchronized (AntiAddictionModule.this) {
                heartbeatPending = false;
                if (running) {
                    report(false);
                    heartbeatPending = true;
                    ThreadManager.getInstance().postDelayedSeconds(this, REPORT_INTERVAL_SECONDS);
                }
            }
        }
    };

    public AntiAddictionModule() {
        tag = "antiAddiction";
    }

    public void setAntiAddictListener(AntiAddictListener listener) {
        this.listener = listener;
    }

    public void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        windowCloseListener = listener;
    }

    public void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public synchronized void onGameStart() {
        // A second start while running, or a start without a successful sign-in, is ignored.
        if (running || UserManager.getInstance().getLoginRet().ret != 0) {
            return;
        }
        running = true;
        // Example: a start at t=0 ms sends duration 0; a heartbeat at t=60500 sends 60500/1000 =
        // 60, because integer division drops the 500 ms, and lastReportMs becomes 60500.
        startMs = lastReportMs = System.currentTimeMillis();
        report(true);
        if (!heartbeatPending) {
            heartbeatPending = true;
            ThreadManager.getInstance().postDelayedSeconds(heartbeat, REPORT_INTERVAL_SECONDS);
        }
    }

    /** Stops the reports; the time since the last one is reported without a notice. */
    public synchronized void onGameEnd() {
        if (!running) {
            return;
        }
        running = false;
        // Sends the seconds since the last report; send turns notification off for "end", so no
        // instruction from this answer reaches the game.
        send("end", seconds(), false);
        // The report module is looked up by tag on each call; if it is absent or of another type,
        // the total is not sent.
        BaseTask report = ModuleRegistry.getInstance().getModule("report");
        if (report instanceof ReportModule) {
            ((ReportModule) report).reportActiveDuration((System.currentTimeMillis() - startMs) / 1000);
        }
    }

    /**
     * Tells the back end that an instruction was carried out, with ret's rule family and type and
     * the caller's timestamp; the answer is only logged.
     */
    public void reportExecute(AntiAddictRet ret, long timestamp) {
        UserLoginRet login = UserManager.getInstance().getLoginRet();
        final String query = "?openid=" + Uri.encode(login.open_id) + "&platform=" + login.platform
                + "&rule_family=" + Uri.encode(ret.ruleFamily) + "&type=" + ret.type + "&time=" + timestamp;
        RequestQueue.getInstance().add(new BaseRequest("/antiaddiction/report_execute") {
            @Override
            public String buildUrl() {
                return getBaseUrl() + query;
            }

            @Override
            public void onRequestSucceed(int httpCode, HttpResponse3 response) {
                log("execute reported: " + response);
            }

            @Override
            public void onRequestFailed(int errCode, String errMsg) {
                log("execute report failed: " + errCode + " " + errMsg);
            }
        });
    }

    /**
     * Synchronized because the heartbeat and onGameEnd both move lastReportMs; each call uses up
     * the interval it returns, so the next call counts from now.
     */
    private synchronized long seconds() {
        long now = System.currentTimeMillis();
        long seconds = (now - lastReportMs) / 1000;
        lastReportMs = now;
        return seconds;
    }

    private void report(boolean atStart) {
        send(atStart ? "start" : "heartbeat", atStart ? 0 : seconds(), atStart);
    }

    /**
     * openid and appid are URL-encoded; event and duration are put in unencoded, as fixed words
     * and numbers.
     */
    private static String reportQuery(UserLoginRet login, String event, long duration) {
        return "?appid=" + Uri.encode(FrameworkContext.getInstance().getQqAppId())
                + "&openid=" + Uri.encode(login.open_id) + "&platform=" + login.platform
                + "&event=" + event + "&duration=" + duration;
    }

    private void send(String event, long duration, final boolean atStart) {
        final String query = reportQuery(UserManager.getInstance().getLoginRet(), event, duration);
        final boolean notify = !"end".equals(event);
        RequestQueue.getInstance().add(new BaseRequest("/antiaddiction/report") {
            @Override
            public String buildUrl() {
                return getBaseUrl() + query;
            }

            @Override
            public void onRequestSucceed(int httpCode, HttpResponse3 response) {
                log("report answer: " + response);
                // On the start report, 3101 shows the real-name warning instead of any
                // instruction; on a heartbeat, 3101 falls through and, not being 0, is ignored.
                if (atStart && response.optInt("ret", -1) == 3101) {
                    showRealNameWarning();
                    return;
                }
                JSONObject instruction = response.optJSONObject("instruction");
                if (notify && response.optInt("ret", -1) == 0 && instruction != null) {
                    deliver(toRet(instruction), atStart);
                }
            }

            @Override
            public void onRequestFailed(int errCode, String errMsg) {
                log("report failed: " + errCode + " " + errMsg);
            }
        });
    }

    /**
     * A QQ or WeChat sign-in (ret 0): the back end may refuse the account (ret 3101, no real-name
     * registration); then ret becomes a failure with flag 3101 and the real-name warning shows. A
     * check that gets no answer lets the sign-in through. done runs on the main thread.
     */
    public void checkSignIn(final UserLoginRet ret, final Runnable done) {
        final String query = reportQuery(ret, "login", 0);
        // The check runs in an AsyncTask, so the send stays off the main thread, and onPostExecute
        // applies the result back on the main thread.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // A one-element array lets the anonymous callback set the value returned below; it
                // stays false unless a success callback with ret 3101 has run by then.
                final boolean[] refused = {false};
                RequestQueue.getInstance().send(new BaseRequest("/antiaddiction/report") {
                    @Override
                    public String buildUrl() {
                        return getBaseUrl() + query;
                    }

                    @Override
                    public void onRequestSucceed(int httpCode, HttpResponse3 response) {
                        refused[0] = response.optInt("ret", -1) == 3101;
                    }

                    @Override
                    public void onRequestFailed(int errCode, String errMsg) {
                        log("sign-in check failed: " + errCode + " " + errMsg);
                    }
                });
                return refused[0];
            }

            @Override
            protected void onPostExecute(Boolean refused) {
                // ret is changed in place before done runs, so done sees the failure; any other
                // outcome, including a failed request, leaves ret untouched.
                if (refused) {
                    ret.ret = 1;
                    ret.flag = 3101;
                    ret.msg = "real-name registration required";
                    showRealNameWarning();
                }
                done.run();
            }
        }.execute();
    }

    /**
     * Missing keys give 0 for numbers and empty strings for text; the server's "msg" becomes
     * content.
     */
    static AntiAddictRet toRet(JSONObject instruction) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.ret = 0;
        ret.type = instruction.optInt("type");
        ret.modal = instruction.optInt("modal");
        ret.ruleFamily = instruction.optString("rule_family");
        ret.title = instruction.optString("title");
        ret.content = instruction.optString("msg");
        ret.url = instruction.optString("url");
        return ret;
    }

    private void deliver(final AntiAddictRet ret, final boolean atStart) {
        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (atStart) {
                        listener.onLoginLimitNotify(ret);
                    } else {
                        listener.onTimeLimitNotify(ret);
                    }
                    return;
                }
                // Without a listener, the dialog needs a current activity and the config switch,
                // which defaults to off; if either is missing, the instruction is dropped.
                Activity activity = FrameworkContext.getInstance().getActivity();
                if (activity != null && ConfigManager2.getBoolean("YSDK_ANTIADDICTION_DIALOG_SWITCH", false)) {
                    // The last argument is true only for type 2, which AntiAddictRet calls a
                    // logout tip.
                    new AntiAddictionDialog(activity, ret, ret.type == 2).show();
                }
            }
        });
    }

    private void showRealNameWarning() {
        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // With no current activity, no warning is shown, so the window-close listener is
                // never told.
                Activity activity = FrameworkContext.getInstance().getActivity();
                if (activity == null) {
                    return;
                }
                RealNameWarningDialog dialog = new RealNameWarningDialog(activity);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        if (windowCloseListener != null) {
                            windowCloseListener.onWindowClose();
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    private void log(String msg) {
        if (logEnable) {
            Logger2.info("YSDK.AntiAddiction", msg);
        }
    }
}
