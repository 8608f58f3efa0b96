/*
 * Shows push messages in several forms and reports each display. show posts a delayed task on a
 * framework looper; the task stores the message in msgItem, then either shows a toast at once or
 * queues a floating-window command that later calls showWindow, showWebView or showTips, and
 * finally reports the click. Those three methods read the shared msgItem when the command
 * performs, attach a BubbleCommand to the item returned by cloneSelf, and place their views
 * through addView or addViewWithSize. dismissPopView removes only the tips view kept from
 * showTips.
 */
package com.tencent.ysdk.shell;

import android.app.Service;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.FrameworkContext;
import com.tencent.ysdk.shell.framework.floatingwindow.BaseFloatingWindowCommand;
import com.tencent.ysdk.shell.framework.floatingwindow.FloatingWindowManager;
import com.tencent.ysdk.shell.framework.web.browser.BrowserConstants;

import java.util.HashMap;
import java.util.Map;

public class MsgBoxView implements ShowableView {

    /**
     * Set by each run of the task posted in show, and read by the show methods when their command
     * performs, not when it was queued.
     */
    public MsgItem msgItem;
    public WindowManager windowManager;
    /**
     * Set by attach just before onAttached is called on it.
     */
    public AttachableView callback;
    /**
     * Last view built by showTips; dismissPopView acts on this one only.
     */
    public TipsView tipsView;

    /**
     * The show methods pass event codes "2", "3" or "4"; the message and business ids are appended
     * to the URL before reporting.
     */
    private void reportEvent(String url, String eventType) {
        ErrorReporter.report(msgItem.getDuration(), ErrorReporter.appendMsgParams(url, msgItem.getMessageId(),
                        msgItem.getBussinessId()), eventType, false);
    }

    private void showTips() {
        Logger2.d("MsgBoxView", (new StringBuilder("showTips mMsgItem:")).append(msgItem.toString()).toString());
        try {
            reportEvent(msgItem.getBgPicUrl(), "4");
            tipsView = new TipsView(FrameworkContext.getInstance().getActivity());
            // The BubbleCommand is bound to the item returned by cloneSelf rather than to msgItem
            // itself.
            MsgItem msgItem1 = msgItem.cloneSelf();
            msgItem1.setBubbleCommand(new BubbleCommand(msgItem1));
            // Height -2 equals WRAP_CONTENT and width is the full screen width; the view is added
            // before showItem binds the item.
            addViewWithSize(tipsView, -2, BitmapUtils.getScreenWidth(tipsView.getContext()));
            tipsView.showItem(msgItem1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showToast() {
        Logger2.d("MsgBoxView", (new StringBuilder("showToast msgItem:")).append(msgItem.toString()).toString());
        try {
            // Any failure while showing the toast is swallowed without logging.
            Toast.makeText(FrameworkContext.getInstance().getApplicationContext(), msgItem.getText(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        }
    }

    private void showWebView() {
        Logger2.d("MsgBoxView", (new StringBuilder("showWebView msgItem:")).append(msgItem.toString()).toString());
        Map<String,String> map = new HashMap<String,String>();
        map.put("pushId",msgItem.getMessageId());
        map.put("businessId", msgItem.getBussinessId());
        reportEvent(msgItem.getH5Url(), "3");
        // Final so the load listener below can run this same command.
        final MsgItem mI = msgItem.cloneSelf();
        final BubbleCommand bubbleCommand = new BubbleCommand(mI);
        mI.setBubbleCommand(bubbleCommand);
        // The URL carries the message and business ids appended by ErrorReporter.appendMsgParams;
        // the listener's start and error callbacks do nothing.
        ExternalUrlOpener.open((FrameworkContext.getInstance().getActivity()), ErrorReporter.appendMsgParams(mI.getH5Url(), mI.getMessageId(), mI.getBussinessId()), null, 
                 8, map, new BrowserConstants.LoadListener() {

					@Override
					public void onStart() {
						
					}
					@Override
					public void onFinish(int code) {
						// Runs the bubble command once the page is closed, whatever the close type.
						bubbleCommand.execute();
						
					}

					@Override
					public void onError() {
						
					}
                
            });
    }

    private void showWindow() {
        Logger2.d("MsgBoxView", (new StringBuilder("showWindow msgItem: ")).append(msgItem.toString()).toString());
        try {
            reportEvent(msgItem.getBgPicUrl(), "2");
            MsgItem msgItem1 = msgItem.cloneSelf();
            msgItem1.setBubbleCommand(new BubbleCommand(msgItem1));
            PopWindowView popWindowView = new PopWindowView(FrameworkContext.getInstance().getActivity());
            addView(popWindowView);
            popWindowView.bindMsgItem(msgItem1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private WindowManager getWindowManager() {
        // Looked up from the framework context on every call, stored in the field and returned.
        windowManager = (WindowManager) FrameworkContext.getInstance().getContext().getSystemService(
                Service.WINDOW_SERVICE);
        return windowManager;
    }

    public void addView(View view) {
        windowManager = getWindowManager();
        // A view that already has a parent is skipped, so calling this twice on the same view adds
        // it once.
        if (view.getParent() == null) {
            // Panel window sized to its content, with a translucent pixel format so transparent
            // parts of the view stay transparent.
            android.view.WindowManager.LayoutParams newParams = new android.view.WindowManager.LayoutParams(LayoutParams.TYPE_APPLICATION_PANEL);
            android.view.WindowManager.LayoutParams layoutparams = newParams;
            layoutparams.height = LayoutParams.WRAP_CONTENT;
            layoutparams.width = LayoutParams.WRAP_CONTENT;
            layoutparams.format = PixelFormat.TRANSLUCENT;
            windowManager.addView(view, layoutparams);
        }
    }

    public void addViewWithSize(View view, int height, int width) {
        windowManager = getWindowManager();
        if (view.getParent() == null) {
            android.view.WindowManager.LayoutParams newParams = new android.view.WindowManager.LayoutParams(LayoutParams.TYPE_APPLICATION_PANEL);
            android.view.WindowManager.LayoutParams layoutparams = newParams;
            layoutparams.height = height;
            layoutparams.width = width;
            // Pinned to the top edge and centred; the flags keep the window from taking key focus
            // and let touches outside it reach the windows behind.
            layoutparams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            layoutparams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                    | LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutparams.format = PixelFormat.TRANSLUCENT;
            windowManager.addView(view, layoutparams);
        }
    }

    @Override
    public void show(final MsgItem msg) {
        if (msg == null) {
            Logger2.d("YSDK MSGBOX", "Msg is null please check it");
            return;
        }
        Looper looper = FrameworkContext.getInstance().getLooper(0);
        Handler handler = new Handler(looper);
        // Seconds to milliseconds, e.g. showAfterSec 3 gives 3000 ms; a negative value is clamped
        // to 0 so the task runs without delay.
        long ms = msg.getShowAfterSec() * 1000L;
        if (ms < 0) {
            ms = 0;
        }
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    msgItem = msg;
                    String id = null;
                    String url = null;
                    String eventName = null;
                    String sdkApi = null;

                    switch (msg.getMessageType()) {
                    // Types 1, 4, 2 and 5 are queued and shown when the floating-window manager
                    // performs them; type 3 shows its toast straight away.
                    case 1:
                        FloatingWindowManager.getInstance().addCommand(
                                new BaseFloatingWindowCommand(2) {
                                    @Override
                                    public void perform() {
                                        showWindow();
                                    }

                                });
                        id = msg.getMessageId();
                        url = msg.getH5Url();
                        eventName = "YSDK_MsgBox_POP";
                        sdkApi = "showPopView";
                        break;
                    case 4:
                        FloatingWindowManager.getInstance().addCommand(
                                new BaseFloatingWindowCommand(2) {
                                    @Override
                                    public void perform() {
                                        showWebView();
                                    }
                                });
                        id = msg.getMessageId();
                        url = msg.getH5Url();
                        eventName = "YSDK_MsgBox_SHOW_H5";
                        sdkApi = "showH5View";
                        break;
                    case 3:
                        showToast();
                        id = msg.getMessageId();
                        url = msg.getH5Url();
                        eventName = "YSDK_MsgBox_SHOW_TOAST";
                        sdkApi = "showToast";
                        break;
                    case 2:
                    case 5:
                        FloatingWindowManager.getInstance().addCommand(
                                new BaseFloatingWindowCommand(2) {
                                    @Override
                                    public void perform() {
                                        showTips();
                                    }
                                });
                        id = msg.getMessageId();
                        url = msg.getH5Url();
                        eventName = "YSDK_MsgBox_SHOW_TIPS";
                        sdkApi = "showTipsView";
                        break;
                    default:
                        // unknown message types are neither shown nor reported
                        return;
                    }
                    // Reached for every known type right after queuing or showing, so the report
                    // does not wait for a queued view to appear.
                    ClickReporter.report(eventName, 0, sdkApi, id,
                            url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, ms);
    }

    public void attach(AttachableView attachableView) {
        callback = attachableView;
        attachableView.onAttached();
    }

    @Override
    public void attach(Object obj) {
        // An argument that is not an AttachableView makes this cast throw ClassCastException.
        attach((AttachableView) obj);
    }

    public void dismissPopView() {
        // Pop-up windows added by showWindow are not tracked here and stay shown.
        if (tipsView != null)
            tipsView.dismiss();
    }

}
