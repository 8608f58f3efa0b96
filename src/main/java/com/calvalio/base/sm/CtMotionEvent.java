/*
 * Turns an Android MotionEvent into one record per pointer, keeping gesture state in
 * MotionEventHelper's static fields. A down starts a new seq and resets subSeq, each produced
 * batch bumps subSeq, and moves are thinned by time. An up that MotionEventHelper judges a click
 * is replaced by the stored down record, relabelled as a click. Gson writes the records under the
 * SerializedName keys, while the transient action and ts stay local for CaptureEventTask's
 * deferral and expiry checks.
 */
package com.calvalio.base.sm;

import android.view.MotionEvent;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import com.google.gson.annotations.SerializedName;

public class CtMotionEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("tid")
    public int pointId;
    /**
     * Holds the raw MotionEvent action; -1 marks a down record turned into a click.
     */
    public transient int action;
    @SerializedName("e")
    public int reportAction;// 1: down
    // 2: move
    // 3: up
    // 4: click
    public int x;
    public int y;
    /**
     * Holds the low digits of ts, computed in getEvents.
     */
    @SerializedName("tm")
    public int tsShort;
    public transient long ts;
    public int seq;
    public int subSeq;
    /**
     * Holds the screen size as "height_width" at the moment the record was built.
     */
    public String hw;

    /**
     * Any other action, such as cancel, maps to 0.
     */
    public static int getReportAction(int action) {
        int reportAction = 0;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                reportAction = 1;
                break;
            case MotionEvent.ACTION_MOVE:
                reportAction = 2;
                break;
            case MotionEvent.ACTION_UP:
                reportAction = 3;
                break;
        }
        return reportAction;
    }


    public static CtMotionEvent[] from(MotionEvent event, int action) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event, action}, null, changeQuickRedirect, true, 3113,
                new Class[]{MotionEvent.class, int.class}, CtMotionEvent[].class);
        if (proxy.isSupported) {
            return (CtMotionEvent[]) proxy.result;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                return onActionDown(event);
            case MotionEvent.ACTION_MOVE:
                return onActionMove(event);
            case MotionEvent.ACTION_UP:
                return onActionUp(event);
        }
        // Actions other than down, move and up produce no records.
        return null;
    }


    public static CtMotionEvent[] onActionDown(MotionEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 3114,
                new Class[]{MotionEvent.class}, CtMotionEvent[].class);
        if (proxy.isSupported) {
            return (CtMotionEvent[]) proxy.result;
        }

        // Order matters: seq and subSeq are reset before getEvents increments subSeq, so a
        // gesture's down batch always has subSeq 1.
        MotionEventHelper.seq += 1;
        MotionEventHelper.subSeq = 0;
        MotionEventHelper.isMoving = false;
        return getEvents(event, MotionEvent.ACTION_DOWN);
    }

    public static CtMotionEvent[] onActionUp(MotionEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 3115,
                new Class[]{MotionEvent.class}, CtMotionEvent[].class);
        if (proxy.isSupported) {
            return (CtMotionEvent[]) proxy.result;
        }

        // A click reuses and mutates the stored down record instead of building a new one. It is
        // then removed from MotionEventHelper so it is not used again.
        if (MotionEventHelper.isClickEvent(event)) {
            CtMotionEvent lastDownEvent = MotionEventHelper.lastDownEvent;
            lastDownEvent.action = -1;//这个值不可以用，只是为了与其他的区别
            lastDownEvent.reportAction = 4;//把它变成 click 事件
            CtMotionEvent[] events = new CtMotionEvent[]{lastDownEvent};
            //把 down 事件消费丢弃
            MotionEventHelper.removeLastDownEvent();
            return events;
        }
        return getEvents(event, MotionEvent.ACTION_UP);
    }

    public static CtMotionEvent[] onActionMove(MotionEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 3116,
                new Class[]{MotionEvent.class}, CtMotionEvent[].class);
        if (proxy.isSupported) {
            return (CtMotionEvent[]) proxy.result;
        }

        // The first move after a down always passes. Later moves closer than MOVE_EVENT_TIME_STEP
        // to the last event timestamp are dropped as null.
        if (MotionEventHelper.isMoving) {
            if (TsHelper.getCurTs() - MotionEventHelper.getLastEventTs() < MotionEventHelper.MOVE_EVENT_TIME_STEP) {
                return null;
            }
        } else {
            MotionEventHelper.isMoving = true;
        }

        return getEvents(event, MotionEvent.ACTION_MOVE);

    }

    public static CtMotionEvent[] getEvents(MotionEvent event, int action) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event, action}, null, changeQuickRedirect, true, 3117,
                new Class[]{MotionEvent.class, int.class}, CtMotionEvent[].class);
        if (proxy.isSupported) {
            return (CtMotionEvent[]) proxy.result;
        }

        int count = event.getPointerCount();
        CtMotionEvent[] events = new CtMotionEvent[count];
        long ts = TsHelper.getCurTs();
        // Keeps the last eight decimal digits so the value fits an int: a ts ending in 987654321
        // gives 87654321.
        int extraTs = (int) (ts % 100000000);
        // One subSeq per call, shared by all pointers in the batch, as are ts and seq.
        MotionEventHelper.subSeq += 1;

        try {
            for (int i = 0; i < count; i++) {
                events[i] = new CtMotionEvent();
                events[i].pointId = event.getPointerId(i);
                events[i].action = action;
                events[i].reportAction = CtMotionEvent.getReportAction(action);
                events[i].x = (int) event.getX(i);
                events[i].y = (int) event.getY(i);
                events[i].tsShort = extraTs;
                events[i].ts = ts;
                events[i].seq = MotionEventHelper.seq;
                events[i].subSeq = MotionEventHelper.subSeq;
                // Example: a 1080 by 2400 portrait screen gives "2400_1080".
                events[i].hw = String.format("%d_%d", GscDeviceEventManager.screenHeight, GscDeviceEventManager.screenWidth);
            }
        } catch (Throwable throwable) {
            // A failure on any pointer discards the whole batch.
            return null;
        }

        return events;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3118,
                new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        return "CtMotionEvent{" +
                "pointId=" + pointId +
                ", action=" + action +
                ", reportAction=" + reportAction +
                ", x=" + x +
                ", y=" + y +
                ", tsShort=" + tsShort +
                ", ts=" + ts +
                ", seq=" + seq +
                ", subSeq=" + subSeq +
                ", hw='" + hw + '\'' +
                '}';
    }
}
