/*
 * Records touch events from an app window into a shared, time-ordered deque and answers queries
 * about recent touches. addEvent copies each platform event and posts it to the handler built in
 * init. That handler's handleMessage converts the event, tracks the latest down event and a
 * multi-pointer flag, appends the result to eventList and forwards it to GscDeviceEventManager. A
 * runnable on the same handler reposts itself to drop entries older than the retention window.
 * init must run first, because addEvent drops events while mHandler is null.
 */
package com.calvalio.base.sm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MotionEventHelper {
    public final static String TAG = "MotionEventManager";
    /**
     * Appended at the tail in arrival order, so the head holds the oldest entry; the pruning loop
     * and getLastEventTs rely on this order.
     */
    public static Deque<CtMotionEvent> eventList = new LinkedList<>();
    /**
     * Holds the first converted event of the latest ACTION_DOWN message; its seq decides which
     * trailing entries removeLastDownEvent strips.
     */
    public static CtMotionEvent lastDownEvent;
    public static Handler mHandler;

    //事件保留时长 1.5S
    public static int EVENT_RETENTION_TIME = 1500;
    //事件时间戳间隔 400毫秒
    public static int MOVE_EVENT_TIME_STEP = 300 + 100;

    /**
     * 当前最新事件是否存在多个点存在
     * 判定标准是两个点同时存在，则为多个点问题
     */
    public static boolean hasMorePointer = false;

    public static int seq = 0;
    public static int subSeq = 0;
    public static boolean isMoving;


    public static void init(Looper looper) {
        mHandler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // msg.what carries the raw getAction value set in addEvent; a null result means
                // nothing is recorded or forwarded.
                CtMotionEvent[] events = CtMotionEvent.from((MotionEvent) msg.obj, msg.what);
                if (events == null) {
                    return;
                }
                // Only the first element's action is checked. A down clears the flag so each
                // gesture starts fresh, and any later message that converts to more than one
                // element sets it until the next down.
                if (events[0].action == MotionEvent.ACTION_DOWN) {
                    lastDownEvent = events[0];
                    hasMorePointer = false;
                } else {
                    if (events.length > 1) {
                        //bad case: multiple pointer problem
                        hasMorePointer = true;
                    }
                }
                for (CtMotionEvent event : events) {
                    eventList.add(event);
                }
                GscDeviceEventManager.addMotionEvent(events);
            }
        };
        // The first pruning pass runs on the same looper as handleMessage, so appends and removals
        // never overlap on this handler.
        mHandler.postDelayed(removeExpireEvent, EVENT_RETENTION_TIME);
    }

    public static Runnable removeExpireEvent = new Runnable() {
        @Override
        public void run() {
            if (eventList.size() > 0) {
                Iterator<CtMotionEvent> iterator = eventList.iterator();
                // The scan stops at the first entry that is still fresh. For example, with now
                // 10000 and expireTs 8500, entries at 8000, 8400 and 9000 lose the first two, and
                // the loop breaks at 9000.
                long expireTs = TsHelper.getCurTs() - EVENT_RETENTION_TIME;
                while (iterator.hasNext()) {
                    CtMotionEvent event = iterator.next();
                    if (event == null) {
                        continue;
                    }
                    if (event.ts <= expireTs) {
                        iterator.remove();
                    } else {
                        break;
                    }
                }
            }
            // Reposting keeps pruning going, once every EVENT_RETENTION_TIME ms.
            mHandler.postDelayed(removeExpireEvent, EVENT_RETENTION_TIME);
        }
    };

    public static void addEvent(MotionEvent event) {
        if (mHandler == null) {
            return;
        }
        Message message = Message.obtain(mHandler);
        // A copy is taken because the caller's event may be reused once dispatch returns.
        message.obj = MotionEvent.obtain(event);
        message.what = event.getAction();
        mHandler.sendMessage(message);
    }

    public static long getLastEventTs() {
        if (eventList.size() == 0) {
            Log.e(TAG, "event list is empty, may error, please check!");
            // 0 is returned for an empty list, so callers must read 0 as "no event".
            return 0;
        }
        return eventList.getLast().ts;
    }

    /**
     * The checks run in this order. A multi-pointer gesture gives false. A down as the last entry
     * gives true, and so does a down within 150 ms of now. Otherwise the result is true only if
     * the point lies under 4.5 px from the down: from (100,100), (103,103) is about 4.24 away and
     * counts, while (104,104) is about 5.66 away and does not.
     */
    public static boolean isClickEvent(MotionEvent event) {
        if (hasMorePointer) {
            return false;
        }
        if (lastIsActionDown(eventList)) {
            return true;
        }
        //a recent down event also counts as a click
        if (lastDownEvent != null) {
            if (TsHelper.getCurTs() - lastDownEvent.ts <= 150) {
                return true;
            }
        }
        return lastDownEvent != null && getDistance(lastDownEvent, event.getX(), event.getY()) < 4.5;
    }


    /**
     * 计算绝对值，使用勾股定理
     *
     * @param event 事件内容
     * @param x     坐标
     * @param y     坐标
     * @return 两点位置距离绝对值
     */
    public static float getDistance(CtMotionEvent event, float x, float y) {
        return (float) Math.sqrt(Math.pow(x - event.x, 2) + Math.pow(y - event.y, 2));
    }

    /**
     * 判断最后的事件是否为按下事件
     *
     * @param deque 事件列表
     * @return 是否为按下
     */
    public static boolean lastIsActionDown(Deque<CtMotionEvent> deque) {
        if (deque.size() == 0) {
            return false;
        } else {
            return deque.getLast().action == MotionEvent.ACTION_DOWN;
        }
    }

    /**
     * Strips the latest down's trailing entries from the global list and from every capture task's
     * own deque.
     */
    public static void removeLastDownEvent() {
        removeLastDownEvent(eventList);

        for (CaptureEventTask task : GscDeviceEventManager.getCaptureEventTasks().values()) {
            removeLastDownEvent(task.getMotionEvents());
        }
    }

    /**
     * Pops from the tail while the tail's seq equals lastDownEvent's seq. It stops on an empty
     * deque, on a different seq, or when no down has been recorded.
     */
    public static void removeLastDownEvent(Deque<CtMotionEvent> deque) {
        while (true) {
            CtMotionEvent lastEvent = deque.peekLast();
            if (lastEvent == null) {
                break;
            }
            if (lastDownEvent != null && lastEvent.seq == lastDownEvent.seq) {
                deque.pollLast();
            } else {
                break;
            }
        }
    }

    /**
     * The bound is inclusive and deque order is kept; the result is a new list, so changing it
     * leaves eventList untouched.
     */
    public static List<CtMotionEvent> getEventsAfterTime(long time) {
        List<CtMotionEvent> result = new ArrayList<>();
        for (CtMotionEvent e : eventList) {
            if (e == null) {
                continue;
            }
            if (e.ts >= time) {
                result.add(e);
            }
        }
        return result;
    }
}
