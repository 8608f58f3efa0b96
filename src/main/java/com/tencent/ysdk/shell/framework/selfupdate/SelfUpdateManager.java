/*
 * init builds the one instance from the application context, and getInstance returns null until
 * then. patch wraps a task in an ApkPatchTask that reports back to this object, queues it on the
 * single thread, and tracks it in running until its run ends. A run that reports status 3 is
 * recorded in paused; onActivityResumed takes each paused task out, reopens its patch input at the
 * saved offset, and queues it again. Progress is stored as JSON under the new APK path and is
 * removed by removeTask or when a paused task is canceled.
 */
package com.tencent.ysdk.shell.framework.selfupdate;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.shell.ApkPatchTask;
import com.tencent.ysdk.shell.PatchCallback;
import com.tencent.ysdk.shell.PatchInput;
import com.tencent.ysdk.shell.PatchLog;
import com.tencent.ysdk.shell.PatchProgress;
import com.tencent.ysdk.shell.PatchTaskInfo;
import com.tencent.ysdk.shell.TaskExecutor;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The self-update executor: runs apk patch tasks one at a time on its own thread and keeps their
 * progress in SharedPreferences. When the app goes to the background, running tasks are paused, so
 * their progress is saved before the process may be killed; when an activity resumes, paused tasks
 * go on from the saved progress.
 */
public class SelfUpdateManager implements TaskExecutor, PatchCallback {
    private static final String TAG = "SelfUpdateManager";
    private static volatile SelfUpdateManager instance;

    /**
     * Keyed by each task's new APK path, so two tasks that write the same output share one saved
     * progress entry.
     */
    private final SharedPreferences prefs;
    /**
     * A single thread, so queued tasks run one after another in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "YSDK_SELF_UPDATE"));
    /**
     * Maps a task id to the patch task queued or running for it; patching the same id again
     * replaces the entry.
     */
    private final Map<String, ApkPatchTask> running = new LinkedHashMap<>();
    private final Map<String, PatchTaskInfo> paused = new LinkedHashMap<>();
    /** The latest run of each task id, for its result. */
    public final Map<String, Future<Integer>> results = new LinkedHashMap<>();

    private SelfUpdateManager(Context context) {
        prefs = context.getSharedPreferences("ysdk_self_update_patch", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new SelfUpdateManager(context.getApplicationContext());
        }
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static SelfUpdateManager getInstance() {
        return instance;
    }

    /** Queues a patch task; the future gives its status (7 done, 8 failed, 6 canceled, 4 paused). */
    public synchronized Future<Integer> patch(PatchTaskInfo task) {
        final ApkPatchTask patchTask = new ApkPatchTask(task, this, this);
        running.put(task.taskId, patchTask);
        // remove(key, value) drops the entry only while it still maps to this exact patchTask, so
        // a newer run queued under the same id survives when the older run ends. The lock is taken
        // again because this body runs on the executor thread, outside patch's lock.
        Future<Integer> result = executor.submit(() -> {
            try {
                return patchTask.call();
            } finally {
                synchronized (SelfUpdateManager.this) {
                    running.remove(task.taskId, patchTask);
                }
            }
        });
        results.put(task.taskId, result);
        return result;
    }

    /** Cancels a task: a running one stops and deletes its temp files, a paused one is dropped. */
    public synchronized void cancel(String taskId) {
        // A paused task has no run in flight, so dropping it and its saved progress is all that
        // cancel does for it.
        PatchTaskInfo task = paused.remove(taskId);
        if (task != null) {
            prefs.edit().remove(task.newApkPath).apply();
        }
        ApkPatchTask patchTask = running.get(taskId);
        if (patchTask != null) {
            // Sets the task's canceled flag and closes its patch input; a failed close is only
            // logged.
            patchTask.canceled = true;
            try {
                patchTask.task.patchInput.close();
            } catch (IOException e) {
                PatchLog.warn(TAG, "cancel, close patch input failed");
            }
        }
    }

    public synchronized void onAppBackground() {
        // Each entry in running, whether still queued or already working, is asked to pause; tasks
        // that then report status 3 land in paused.
        for (ApkPatchTask patchTask : running.values()) {
            patchTask.pause();
        }
    }

    public synchronized void onActivityResumed(Activity activity) {
        // Iterates over a copy because the loop removes entries from paused. The call to patch
        // re-enters this object's lock, which Java allows for the same thread.
        for (PatchTaskInfo task : paused.values().toArray(new PatchTaskInfo[0])) {
            paused.remove(task.taskId);
            try {
                // A new input is built from the old one's path and startOffset. If that throws
                // IOException, the task has already left paused and is only logged, so it is not
                // queued again.
                task.patchInput = new PatchInput(task.patchInput.getPatchPath(), task.patchInput.startOffset);
                patch(task);
            } catch (IOException e) {
                PatchLog.error(TAG, "resume " + task.taskId + " failed: " + e);
            }
        }
    }

    @Override
    public synchronized void onApkPatchState(PatchTaskInfo task, int status, int errCode, String errMsg) {
        PatchLog.info(TAG, task.taskId + " status " + status + " errCode " + errCode + " " + errMsg);
        // Status 3 is reported when a pause is asked for; the run then ends as paused.
        if (status == 3) {
            // Keyed by task id, so a later report for the same id replaces the earlier entry.
            paused.put(task.taskId, task);
        }
    }

    @Override
    public void onApkPatchProcess(PatchTaskInfo task, int entryIndex, int entryCount) {
        PatchLog.debug(TAG, task.taskId + " entry " + entryIndex + "/" + entryCount);
    }

    @Override
    public void removeTask(PatchTaskInfo task) {
        prefs.edit().remove(task.newApkPath).apply();
    }

    @Override
    public boolean saveProgress(PatchProgress p) {
        try {
            // Each field becomes a JSON key of the same name; loadProgress reads the same keys
            // back, so a field added on one side must be added on the other.
            JSONObject o = new JSONObject().put("algorithm", p.algorithm).put("stage", p.stage).put("status", p.status)
                    .put("successEntryCount", p.successEntryCount).put("successFilePosition", p.successFilePosition)
                    .put("mergedEntryCount", p.mergedEntryCount).put("deflatedEntryCount", p.deflatedEntryCount)
                    .put("bspatchEntryIndex", p.bspatchEntryIndex).put("bspatchSuccessCount", p.bspatchSuccessCount)
                    .put("bspatchOffset", p.bspatchOffset);
            // commit writes synchronously and returns whether the write succeeded, which becomes
            // the result; a JSONException also gives false.
            return prefs.edit().putString(p.newApkPath, o.toString()).commit();
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public PatchProgress loadProgress(PatchTaskInfo task) {
        // Both a missing entry and unreadable JSON make this return null.
        String saved = prefs.getString(task.newApkPath, null);
        if (saved == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(saved);
            // The three paths come from the task, not from the stored JSON. successEntryCount and
            // successFilePosition are read back as long values and the rest as int.
            PatchProgress p = new PatchProgress(task.oldApkPath, task.patchInput.getPatchPath(), task.newApkPath, o.getInt("algorithm"));
            p.stage = o.getInt("stage");
            p.status = o.getInt("status");
            p.successEntryCount = o.getLong("successEntryCount");
            p.successFilePosition = o.getLong("successFilePosition");
            p.mergedEntryCount = o.getInt("mergedEntryCount");
            p.deflatedEntryCount = o.getInt("deflatedEntryCount");
            p.bspatchEntryIndex = o.getInt("bspatchEntryIndex");
            p.bspatchSuccessCount = o.getInt("bspatchSuccessCount");
            p.bspatchOffset = o.getInt("bspatchOffset");
            return p;
        } catch (JSONException e) {
            return null;
        }
    }
}
