/*
 * Manages one capture window for a single trigger. onStart sets a time window that reaches back by
 * the backtrace time and forward by the maximum duration, seeds the touch queue with recent
 * touches from MotionEventHelper, and schedules expiry on the shared handler.
 * GscDeviceEventManager feeds records into the two add methods, and report drains the queues in
 * batches to GscDeviceEventManager.reportEvent when a count limit is reached. Expiry, whether by
 * timer or by a late touch, flushes everything once and removes the task.
 */
package com.calvalio.base.sm;

import android.os.Handler;
import android.view.MotionEvent;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class CaptureEventTask {
  public static ChangeQuickRedirect changeQuickRedirect;
  public Deque<CtMotionEvent> motionEventDeque = new LinkedList<>();
  public Deque<CtSensorEvent> sensorEventDeque = new LinkedList<>();
  public int maxMotionEventCount;
  public int maxSensorEventCount;
  public long startTime;//回溯之前的操作事件需要用到
  public long endTime;//保证整个事件的总时长不超过 maxDuration
  public String triggerId;
  public Handler mHandler;
  public Map<String,String> extra;
  /**
   * Set only by onExpired; once set, both add methods ignore new events.
   */
  public AtomicBoolean isRemoved = new AtomicBoolean(false);

  public CaptureEventTask(Handler handler,int maxMotionEventCount,int maxSensorEventCount){
    mHandler = handler;
    this.maxMotionEventCount = maxMotionEventCount;
    this.maxSensorEventCount = maxSensorEventCount;
  }

  public void onStart(final String triggerId, int maxDuration, Map<String,String> extra){
    if (PatchProxy.proxy(new Object[]{triggerId, new Integer(maxDuration), extra}, this, changeQuickRedirect, false,
        3107, new Class[]{String.class, int.class, Map.class}, void.class).isSupported) {
      return;
    }
    long nowTs = TsHelper.getCurTs();
    // Example: now 10000, backtrace 1000 and maxDuration 5000 give startTime 9000 and endTime
    // 15000.
    startTime = nowTs - GscDeviceEventManager.getBacktraceTime();
    endTime = nowTs + maxDuration;
    this.triggerId = triggerId;
    this.extra = extra != null ? extra : new HashMap<String, String>();

    // When the caller supplies extra, these keys are written into the caller's own map.
    this.extra.put("taskId",UUID.randomUUID().toString());//内部增加id区分
    this.extra.put("trigger_id",triggerId);
    // Example: nowTs ending in 123456 with triggerId "pay_ok" gives "123456_payok".
    this.extra.put("trigger_uuid",String.format("%d_%s",nowTs % 1000000,triggerId.replace("_","")));
    motionEventDeque.addAll(MotionEventHelper.getEventsAfterTime(startTime));

    // The timer fires 500 ms after the window ends, for example after 5500 ms for a 5000 ms
    // window. A touch that arrives past endTime can therefore expire the task first.
    mHandler.postDelayed(new Runnable() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3112, new Class[0],
            void.class).isSupported) {
          return;
        }
        onExpired();
      }
    },maxDuration + 500);

}

  public void onExpired() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3111, new Class[0],
        void.class).isSupported) {
      return;
    }
    // getAndSet lets only the first of the timer and addMotionEvent run the removal and final
    // flush.
    if (isRemoved.getAndSet(true)) {
      return;
    }
    GscDeviceEventManager.removeCaptureEventTask(this);
    // The final flush with isExpire true hands over every queued event, regardless of the limits.
    report(true, false);
  }

  public void addSensorEvent(CtSensorEvent event) {
    if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 3109,
        new Class[]{CtSensorEvent.class}, void.class).isSupported) {
      return;
    }
    if (isRemoved.get()) {
      return;
    }
    sensorEventDeque.add(event);
    // Reaching the sensor limit reports with isMoveAfterDown true. That sends the sensor batch
    // plus only the click events at the head of the touch queue.
    if (sensorEventDeque.size() >= maxSensorEventCount) {
      report(false,true);
    }
  }

  public void addMotionEvent(CtMotionEvent[] events) {
    if (PatchProxy.proxy(new Object[]{events}, this, changeQuickRedirect, false, 3108,
        new Class[]{CtMotionEvent[].class}, void.class).isSupported) {
      return;
    }
    if (isRemoved.get()) {
      return;
    }
    // A null array, or one whose first element is null, is dropped.
    if (events == null || events[0] == null) {
      return;
    }

    // Only the first record's timestamp is checked, because getEvents gives every pointer of a
    // batch the same ts.
    if(events[0].ts > endTime){//事件时间超过最大采集时长
      onExpired();
      return;
    }

    for (CtMotionEvent event : events) {
      motionEventDeque.add(event);
    }
    // Reporting waits while the newest event is a DOWN, or a MOVE less than 150 ms after the last
    // down. With a down at 1000 ms, a move at 1100 ms waits and a move at 1200 ms reports.
    if (motionEventDeque.size() >= maxMotionEventCount) {
      //down 事件区间后边的 move 事件先不上报
      CtMotionEvent event = motionEventDeque.peekLast();
      if (event.action == MotionEvent.ACTION_DOWN) {
        return;
      }
      if (event.action == MotionEvent.ACTION_MOVE) {
        if (MotionEventHelper.lastDownEvent != null && event.ts - MotionEventHelper.lastDownEvent.ts < 150L) {
          return;
        }
      }
      report(false, false);
    }
  }

  public Deque<CtMotionEvent> getMotionEvents() {
    return motionEventDeque;
  }

  /**
   * touch 事件和 sensor 事件出队抽空，当report 完成就无法消费悬停 sensor 事件
   * @param isExpire 是否达到最大采集时间后上报
   */
  public synchronized void report(boolean isExpire,boolean isMoveAfterDown){
    if (PatchProxy.proxy(new Object[]{new Byte(isExpire ? (byte) 1 : (byte) 0),
            new Byte(isMoveAfterDown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3110,
        new Class[]{boolean.class, boolean.class}, void.class).isSupported) {
      return;
    }
    // The method is synchronized on the task, so two reports never drain the queues at once; the
    // add methods are not synchronized.
    List<CtMotionEvent>  motionEvents = null;
    List<CtSensorEvent>  sensorEvents = null;
    if(isExpire){
      if (!motionEventDeque.isEmpty()) {
        motionEvents = new ArrayList<>(motionEventDeque.size());
        motionEvents.addAll(motionEventDeque);
        motionEventDeque.clear();
      }
      if(!sensorEventDeque.isEmpty()){
        sensorEvents = new ArrayList<>(sensorEventDeque.size());
        sensorEvents.addAll(sensorEventDeque);
        sensorEventDeque.clear();
      }
    }else{
      if (isMoveAfterDown) {
        motionEvents = new ArrayList<>();
        // Takes only leading records with reportAction 4 and stops at the first other one. The
        // list stays non-null even when empty, so the sensor batch is still sent.
        CtMotionEvent nextEvent = motionEventDeque.peek();
        while (nextEvent != null && nextEvent.reportAction == 4) {
          CtMotionEvent upEvent = motionEventDeque.poll();
          motionEvents.add(upEvent);
          nextEvent = motionEventDeque.peek();
        }
      } else {
        // Example: 13 queued touches with a limit of 10 report 10 and keep 3 for the next batch.
        int motionCount = Math.min(motionEventDeque.size(), maxMotionEventCount);
        if(motionCount > 0){
          motionEvents = new ArrayList<>(motionCount);
          for(int i = 0;i< motionCount;i++){
            motionEvents.add(motionEventDeque.poll());
          }
        }
      }
      int sensorCount = Math.min(sensorEventDeque.size(),maxSensorEventCount);
      if(sensorCount > 0){
        sensorEvents = new ArrayList<>(sensorCount);
        for(int i = 0;i< sensorCount;i++){
          sensorEvents.add(sensorEventDeque.poll());
        }
      }
    }
    if (motionEvents == null && sensorEvents == null) {
      return;
    }
    // A copy of extra is passed because reportEvent adds payload keys to the map it receives.
    // Without the copy, those keys would pile up on the task.
    GscDeviceEventManager.reportEvent(motionEvents,sensorEvents,new HashMap<>(extra));

  }



}
