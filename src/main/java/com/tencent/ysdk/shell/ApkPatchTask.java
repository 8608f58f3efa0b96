package com.tencent.ysdk.shell;

import android.text.TextUtils;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

/**
 * Class description
 * Callable实现
 * 补丁流程：
 * 1.patchV1Loop()/patchMergeBsdiffV22() 读取patch包写入output，逐个更新进度，回调patch状态变化事件
 * 2.finishMerge() rename临时合成的补丁包到目标文件，完成补丁
 */
public class ApkPatchTask implements Callable<Integer> {
    /**
     * Per-run handles and parsed patch data; initPatchInfo creates a fresh instance, so state
     * stays null until then and pause(), the finally block and releaseResources check it for null
     * before use.
     */
    public static class PatchState {
        public InputStream patchStream;//patch文件输入流
        public PatchDataReader patchReader;//patch文件数据读取
        public OldApkReader oldApkReader;//读取原包
        public ApkOutputStream outputFile;//补丁输出文件(写)
        public PatchFileHeader patchFileHeader;//补丁文件头字段
        public PatchFlag patchFlag;//patch标志
        public EntryHeader entryHeader;//补丁Entry头字段
        /**
         * Holds BsdiffEntry items (assembleOldData casts them); cleared once the old data has been
         * assembled.
         */
        public List bsdiffRecords;//保存需要解压的文件和偏移的列表
        /**
         * Holds CompressEntry items, indexed by bspatchListener and summed by computeEntryOffsets.
         */
        public List compressRecords;//保留bspatch的记录列表
        public EntryInfo currentEntryInfo;//当前读取的entry
        /**
         * Opened only on the 64/128 path, after the bspatch stage, to copy unchanged entries by
         * offset.
         */
        public OldApkRaf oldApkRaf = null;//使用原包随机读取
        public InflateExecutor inflateExecutor;//深度解压任务线程池
        public BspatchRunner bspatcher;
        /**
         * Created only for algorithms 64 and 128; handed to every OldDataTask and
         * BlockDeflateTask, and told when inflate and deflate have finished.
         */
        public IOPool ioPool;
        /**
         * Set true only after every open in initPatchInfo has succeeded; checkOutputExists reads
         * it.
         */
        public boolean initialized = false;
    }

    public PatchState state;//补丁task各种状态信息
    /**
     * Marks how far call() got (1 space check, 2 resume, 3 header, 4 dispatch, 6 entry loop); used
     * only inside error messages.
     */
    public int procCode;//当前处理状态码
    //ByteBuffer,用于从补丁读取/写入新包
    public byte[] buffer = new byte[8196];
    /**
     * Wraps the same array, so each copy does clear() then limit(n) to make write() see exactly
     * the n bytes just read.
     */
    public ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
    /**
     * Volatile because pause() and other threads change these flags while the call thread polls
     * them in its loops.
     */
    public volatile boolean canceled;//任务是否取消
    public volatile boolean paused;//任务是否暂停
    /**
     * Written by worker threads through mergeListener as well as by the call thread; 0 means no
     * failure, negative values are failure codes, and the finally block sets 1 for cancel and 2
     * for pause.
     */
    public volatile int errCode;//异常状态码
    public String errMsg = "";//异常文本
    /**
     * Set only by onPatchSucceed; once true, setPatchingTaskCount no longer updates the report.
     */
    public boolean succeeded = false;//任务是否完成
    public final PatchTaskInfo task;
    public final PatchCallback callback;
    public final TaskExecutor executor;
    public final String tag;
    public final PatchProgress progress;
    /**
     * Paths of the three temp files: old entry data, new entry data and the merging APK that
     * finishMerge renames into place.
     */
    public final TempFileSet tempFiles;
    /**
     * Report record fetched from the registry by reportKey, filled in during the run and sent by
     * reportPatchInfo.
     */
    public PatchInfo patchInfo = null;
    /**
     * Timing records keyed by 2 for the whole run and by (2, sub-key) per stage; reportPatchInfo
     * reads 10006, 10001, 10003, 10004 and 10005 as the fat, inflate, bspatch, deflate and merge
     * costs.
     */
    public CostTimer costTimer = null;

    /**
     * Receives callbacks from OldDataTask and BlockDeflateTask on inflateExecutor threads, so it
     * touches shared progress and error fields from outside the call thread.
     */
    public ApkMergeListener mergeListener = new ApkMergeListener() {
        @Override
        public void onMergeProcess(int mergedEntryCount) {
            // Once every bsdiff entry is assembled (for example 5 of bsdiffCount 5), stage 1 is
            // saved, so a resumed run's assembleOldData skips all assembly tasks.
            progress.mergedEntryCount = mergedEntryCount;
            if (mergedEntryCount == state.patchFileHeader.bsdiffCount) {
                progress.stage = 1;
                savePatchProgress();
            }
        }

        @Override
        public void onMergeFailed(int errorCode, String errorMessage) {
            // Failures caused by pause() or cancel tearing down streams and executors are not
            // recorded.
            if (isPausedOrCanceled()) {
                return;
            }
            // Only the first failure is kept; later failures from other workers see errCode
            // already non-zero, and bspatch plus pending workers are stopped at once.
            if (errCode == 0) {
                errCode = errorCode;
                errMsg = errorMessage;
                if (state.bspatcher != null) {
                    state.bspatcher.stop();
                }

                if (state.inflateExecutor != null) {
                    state.inflateExecutor.shutdownNow();
                }

                PatchLog.error(tag, errorMessage);
                // notifyFailed sets status 8; the call thread finds errCode non-zero after its
                // await and stops.
                notifyFailed();
            }
        }

        @Override
        public void onDecompressProcess(int decompressedEntryCount) {
            // When every entry is deflated, stage 3 is saved and the deflate timer stopped; a
            // resumed run at stage 3 then skips the diff data and deflate work.
            progress.deflatedEntryCount = decompressedEntryCount;
            if (decompressedEntryCount == state.patchFileHeader.bsdiffCount) {
                progress.stage = 3;
                costTimer.stop(2, 10004);
                // The record is checked for null before logging its cost.
                if (costTimer.get(2, 10004) != null) {
                    PatchLog.debug("cost analysis", "deflate done,cost = " + costTimer.get(2, 10004).getCost());
                }
                savePatchProgress();
            }
        }
    };

    /**
     * Called by BspatchRunner as new entry data completes; it starts one deflate task per
     * completed entry so compression overlaps with bspatch.
     */
    public BspatchListener bspatchListener = new BspatchListener() {
        // Index of the last compressRecords entry already dispatched; -1 before the first
        // callback, which is also when the deflate timer starts.
        int lastIndex = -1;
        //深度压缩任务的累计偏移
        int offset = 0;

        @Override
        public void onBspatchProcess(int curEntryIndex) {
            if (lastIndex == -1) {
                costTimer.start(2, 10004);
                PatchLog.debug("cost analysis", "deflate begin,time = " + costTimer.get(2, 10004).getStartTime());
            }
            // Dispatches every index from lastIndex + 1 through curEntryIndex, so a callback that
            // jumps ahead still yields one call per entry; with lastIndex 2 and curEntryIndex 5 it
            // handles 3, 4 and 5.
            for (int i = lastIndex + 1; i <= curEntryIndex; i++) {
                CompressEntry compressEntry = (CompressEntry) state.compressRecords.get(i);
                int length = compressEntry.length;
                // Entries a previous run already deflated (index + 1 not above deflatedEntryCount)
                // get skipTask() instead of a new task.
                if (i + 1 > progress.deflatedEntryCount) {
                    DeflateTask deflateTask = new BlockDeflateTask(tempFiles, offset, compressEntry.fileOffset, compressEntry.compressedLength, length,
                            compressEntry.method, compressEntry.level, compressEntry.crc);
                    deflateTask.setIoPool(state.ioPool);
                    deflateTask.setListener(mergeListener);
                    try {
                        state.inflateExecutor.execute(deflateTask);
                    } catch (OutOfMemoryError t) {
                        String errMsg = "deflate OOM," + PatchLog.getStackTrace(t);
                        mergeListener.onMergeFailed(-60, errMsg);
                    }
                } else {
                    state.inflateExecutor.skipTask();
                }
                // The offset advances for skipped entries too, so later tasks still get the right
                // position.
                offset += length;
            }

            lastIndex = curEntryIndex;
        }

        @Override
        public boolean onProcessing(int curEntryIndex, int sumOfEntries, int successEntryCount, int position) {
            // These three values are what loadLastProgress restores when resuming at stage 1.
            progress.bspatchEntryIndex = curEntryIndex;
            progress.bspatchSuccessCount = successEntryCount;
            progress.bspatchOffset = position;

            // Progress is saved at one third and two thirds of sumOfEntries; with 10 entries mark1
            // is 3, so saves happen at indexes 3 and 6, and the save result is passed back to
            // BspatchRunner.
            int mark1 = sumOfEntries / 3;
            if (curEntryIndex == mark1 || curEntryIndex == mark1 * 2) {
                return savePatchProgress();
            } else if (curEntryIndex == sumOfEntries) {
                progress.stage = 2;
                costTimer.stop(2, 10003);
                File newEntryFile = new File(tempFiles.getNewEntryPath());
                patchInfo.newEntrySize = (int) newEntryFile.length();
                FileUtils.delete(tempFiles.getOldEntryPath());
                PatchLog.debug("cost analysis", "bspatch done,cost = " + costTimer.get(2, 10003).getCost());
                return savePatchProgress();
            }

            return true;
        }
    };

    /**
     * Runs reportPatchInfo off the call thread with the PatchState captured at the end of call();
     * any exception is only printed.
     */
    public class FinishRunnable implements Runnable {

        public PatchState patchState;

        public FinishRunnable(PatchState patchState) {
            this.patchState = patchState;
        }

        @Override
        public void run() {
            try {
                reportPatchInfo(patchState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Derives the log tag, progress record and temp-file paths from the task, and links the
     * registry's PatchInfo both here and on the patch input so both sides fill the same report.
     */
    public ApkPatchTask(PatchTaskInfo task, PatchCallback callback, TaskExecutor executor) {
        this.task = task;
        this.callback = callback;
        this.executor = executor;

        this.tag = "ApkPatchCallable ~ " + task.taskId;
        this.progress = new PatchProgress(task.oldApkPath, task.patchInput.getPatchPath(), task.newApkPath, task.algorithm);
        this.tempFiles = new TempFileSet(task.oldApkPath, task.newApkPath);
        this.patchInfo = PatchInfoRegistry.getInstance().get(task.reportKey);
        this.patchInfo.oldApkPath = task.oldApkPath;
        this.patchInfo.newApkPath = task.newApkPath;

        PatchInput in = task.patchInput;
        if (in != null) {
            this.patchInfo.patchPath = in.getPatchPath();
            task.patchInput.patchInfo = this.patchInfo;
        }

        this.costTimer = new CostTimer();
    }

    @Override
    public Integer call() {
        long startTime = System.currentTimeMillis();

        procCode = 0;
        try {
            PatchLog.debug(tag, "start patching");
            // Status 2 is announced before the flags are checked, so even a task paused or
            // canceled before starting reports that it began.
            setTaskState(2);
            notifyState();
            if (canceled) {//标记任务取消状态
                PatchLog.debug(tag, "canceling");
            } else if (paused) {//标记任务暂停状态
                PatchLog.debug(tag, "pausing");
            } else {
                costTimer.start(2);
                procCode = 1;
                // A failed space check uses code -2, which the finally block treats specially so
                // it is not replaced by -39.
                if (!checkFreeSpace()) {//空间不足
                    PatchLog.warn(tag, "isEnoughFreeSpace() == false");
                    failPatch(-2);
                } else {
                    procCode = 2;
                    // When nothing could be resumed, submitTask removes the task from the
                    // executor's list before patching continues.
                    if (!loadLastProgress()) {
                        submitTask();
                    }

                    procCode = 3;
                    if (!initPatchInfo()) {
                        PatchLog.error(tag, "apkPatchInfoInit() = false, " + errMsg);
                    } else if (!checkPatchHeader()) {//检查头签名，版本和算法
                        PatchLog.error(tag, "apkPatchInfoCheck() = false, " + errMsg);
                    } else {
                        procCode = 4;
                        // Only 32, 64 and 128 have a merge path; any other value that passed
                        // checkPatchHeader fails with -8 here.
                        if (state.patchFileHeader.algorithm == 32) {
                            patchV1Loop();
                        } else if (state.patchFileHeader.algorithm == 64 ||
                                state.patchFileHeader.algorithm == 128) {
                            patchMergeBsdiffV22();
                        } else {
                            errMsg = "patchAlorithms not support: " + state.patchFileHeader.algorithm;
                            failPatch(-8);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            // Messages containing "No space" map to -59, all others to -1; errMsg is then replaced
            // by a diagnostic with procCode, the flags and the stack trace.
            if (t.getMessage() != null && t.getMessage().contains("No space")) {
                failPatch(-59);
            } else {
                failPatch(-1);
            }

            this.errMsg = "proCode = " + this.procCode + " pause = " + this.paused + " cancel = " + this.canceled + " status: " + this.progress.status + " " + t.getClass().getName() + " " + PatchLog.getStackTrace(t);
        } finally {
            try {
                // Outcomes are tested in this order: status 7 (success) only removes the task;
                // cancel deletes all temp files and sets status 6 with errCode 1; pause waits for
                // workers before saving so the saved counters match the files, then sets status 4
                // with errCode 2; anything else is handled as failure.
                if (this.progress.status == 7) {
                    executor.removeTask(task);
                } else if (this.canceled) {
                    executor.removeTask(task);
                    FileUtils.delete(tempFiles.getMergingApkPath());
                    cleanupTempFiles();
                    errCode = 1;
                    setTaskState(6);
                } else if (this.paused) {
                    PatchLog.debug(tag, "finally,join");
                    if (state != null && state.inflateExecutor != null) {
                        state.inflateExecutor.join();
                    }
                    savePatchProgress();
                    errCode = 2;
                    setTaskState(4);
                } else {
                    // A failure path: besides "No space" becoming -59, the output check can turn a
                    // run that stopped without an error code into -39, and temp files are always
                    // removed.
                    if (!TextUtils.isEmpty(errMsg) && errMsg.contains("No space")) {
                        failPatch(-59);
                    } else if (errCode != -2) {
                        if (!checkOutputExists()) {
                            failPatch(-39);
                        }
                    }
                    cleanupTempFiles();
                    submitTask();
                }
            } catch (Throwable tt) {
                PatchLog.error(tag, tt.getClass().getName() + " " + PatchLog.getStackTrace(tt));
                tt.printStackTrace();
            }

            try {
                // The total timer must stop before the report reads it; the report then runs on a
                // background executor.
                costTimer.stop(2);
                Runnable finishRunnable = new FinishRunnable(state);
                BackgroundExecutor.getInstance().execute(finishRunnable);
            } catch (Throwable t) {
                t.printStackTrace();
            }

            try {
                // Resources are released last, after the report has been queued; each step has its
                // own try so one failure does not skip the rest.
                releaseResources();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        long endTime = System.currentTimeMillis();
        PatchLog.info(tag, "[patch finished] cost: " + (endTime - startTime) + " status = " + progress.status + " errCode = " + errCode + " errMsg = " + errMsg);

        return progress.status;
    }

    public void notifyState() {
        // Passes the current status, error code and message to the callback on the calling thread.
        callback.onApkPatchState(task, progress.status, errCode, errMsg);
    }

    /**
     * 补丁暂停
     */
    public void pause() {
        PatchLog.debug(tag, "pause");

        // A second pause or a pause after cancel is ignored; otherwise it sets the flag, status 3,
        // stops workers (shutdown lets running tasks finish) and bspatch, and closes the patch
        // input and old APK reader so blocked reads in the call thread end with exceptions that
        // the pause checks then swallow.
        if (isPausedOrCanceled()) {
            PatchLog.info(tag, "ignore pause, stop request is running, status: " + progress.status);
        } else {
            this.paused = true;
            setTaskState(3);
            notifyState();
            if (state != null && state.inflateExecutor != null) {
                state.inflateExecutor.shutdown();
            }
            if (state != null && state.bspatcher != null) {
                state.bspatcher.stop();
            }
            try {
                this.task.patchInput.close();
            } catch (IOException e) {
                e.printStackTrace();
                PatchLog.warn(tag, "pause, task.patchInputStream close failed");
            }
            try {
                if (this.state != null && state.oldApkReader != null) {
                    this.state.oldApkReader.close();
                    this.state.oldApkReader = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                PatchLog.warn(tag, "pause, apkPatchInfo.oldApk close failed");
            }
        }
    }

    public boolean isPausedOrCanceled() {
        return this.paused || this.canceled;
    }

    /**
     * Only removes the task from the executor; nothing is submitted here.
     */
    private void submitTask() {
        executor.removeTask(task);
    }

    /**
     * Always overwrites errCode and sets status 8, unlike mergeListener which keeps the first
     * failure; logging is skipped when the failure follows a pause or cancel.
     */
    private void failPatch(int errCode) {
        if (!isPausedOrCanceled()) {
            PatchLog.debug(tag, "patchFailed errCode = " + errCode + " errMsg = " + errMsg);
        }

        this.errCode = errCode;
        setTaskState(8);
    }

    public void setTaskState(int taskState) {
        progress.status = taskState;
    }

    /**
     * 汇总各阶段耗时和文件大小，上报补丁信息
     */
    private void reportPatchInfo(PatchState patchState) {
        // Copies each stage's timing only when its record exists, so stages a run skipped or never
        // reached leave the report fields unchanged.
        CostRecord totalRecord = costTimer.get(2);
        if (totalRecord != null) {
            patchInfo.startTime = totalRecord.getStartTime();
            patchInfo.elapsedTime = totalRecord.getElapsedTime();
        }
        CostRecord fatRecord = costTimer.get(2, 10006);
        if (fatRecord != null) {
            patchInfo.fatCost = fatRecord.getCost();
        }
        CostRecord inflateRecord = costTimer.get(2, 10001);
        if (inflateRecord != null) {
            patchInfo.inflateCost = inflateRecord.getCost();
            patchInfo.inflateStartTime = inflateRecord.getStartTime();
        }
        CostRecord bspatchRecord = costTimer.get(2, 10003);
        if (bspatchRecord != null) {
            patchInfo.bspatchCost = bspatchRecord.getCost();
        }
        CostRecord deflateRecord = costTimer.get(2, 10004);
        if (deflateRecord != null) {
            patchInfo.deflateStartTime = deflateRecord.getStartTime();
            patchInfo.deflateCost = deflateRecord.getCost();
        }
        CostRecord mergeRecord = costTimer.get(2, 10005);
        if (mergeRecord != null) {
            patchInfo.mergeCost = mergeRecord.getCost();
        }
        // Size and time fields are filled here only when nothing set them earlier (value not above
        // zero).
        if (patchInfo.patchTime <= 0L) {
            patchInfo.patchTime = patchInfo.elapsedTime;
        }
        if (patchInfo.patchDataSize <= 0L) {
            PatchInput in = task.patchInput;
            // Patch data size is the input's file size minus its start offset, e.g. 5000 minus 200
            // gives 4800.
            patchInfo.patchDataSize = in.fileSize - in.startOffset;
        }
        // Reported as one less than successEntryCount, so 40 merged entries reports 39.
        patchInfo.processedEntryCount = progress.successEntryCount - 1L;
        long totalEntryCount;
        if (patchState != null && patchState.patchFileHeader != null) {
            totalEntryCount = patchState.patchFileHeader.entryCount;
        } else {
            totalEntryCount = 0L;
        }
        patchInfo.totalEntryCount = totalEntryCount;
        try {
            if (patchState != null && patchState.patchFileHeader != null && patchState.patchFileHeader.extra != null) {
                // The header's extra bytes are decoded as UTF-8; a missing header or extra gives
                // an empty string.
                patchInfo.patchExtra = new String(patchState.patchFileHeader.extra, "UTF-8");
            } else {
                patchInfo.patchExtra = "";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        patchInfo.oldApkSize = new File(task.oldApkPath).length();
        // A mismatch between the recorded and on-disk patch size is only logged; the recorded size
        // is replaced only when it is not positive.
        if (patchInfo.patchSize != new File(task.patchInput.getPatchPath()).length()) {
            PatchLog.error(tag, "mPatchSize: " + patchInfo.patchSize + " " + new File(task.patchInput.getPatchPath()).length());
        }
        if (patchInfo.patchSize <= 0L) {
            patchInfo.patchSize = new File(task.patchInput.getPatchPath()).length();
        }
        if (patchInfo.newApkSize <= 0L) {
            patchInfo.newApkSize = new File(task.newApkPath).length();
        }
        patchInfo.errCode = errCode;
        // Negative error codes collapse to result 3; 0, 1 (cancel) and 2 (pause) pass through
        // unchanged.
        patchInfo.resultCode = errCode < 0 ? 3 : errCode;
        String msg = this.errMsg;
        patchInfo.errMsg = msg != null ? msg : "";
        PatchLog.info(tag, patchInfo.toString());
        PatchInfoRegistry.getInstance().report(patchInfo);
    }

    /**
     * 检查目标目录剩余空间是否足够
     */
    private boolean checkFreeSpace() {
        // Estimates needed space from the old APK size minus what earlier runs already wrote, and
        // requires strictly more free space at the new APK path; the estimate uses task.algorithm,
        // not the patch header.
        File oldApk = new File(this.task.oldApkPath);
        long oldApkFileLength = oldApk.length();
        float expectLength;
        if (task.algorithm == 32) {
            long newApkLength = new File(tempFiles.getMergingApkPath()).length();
            // For algorithm 32 the need is 1.5 times the old APK minus the merging file, e.g. 100
            // MB old and 30 MB written needs more than 120 MB free.
            expectLength = oldApkFileLength * 1.5F - newApkLength;
            return StorageUtils.getAvailableSize(this.task.newApkPath) > expectLength ? true : false;
        }
        if (task.algorithm == 64 || task.algorithm == 128) {
            long newApkLength = new File(tempFiles.getMergingApkPath()).length();
            long oldEntryFileLength = new File(tempFiles.getOldEntryPath()).length();
            long newEntryFileLength = new File(tempFiles.getNewEntryPath()).length();
            // For 64 and 128 the need is three times the old APK minus all three temp files, e.g.
            // 100 MB old and no temp files needs more than 300 MB free.
            expectLength = oldApkFileLength * 3f - newApkLength - oldEntryFileLength - newEntryFileLength;
            return StorageUtils.getAvailableSize(this.task.newApkPath) > expectLength ? true : false;
        }

        // Unknown algorithms pass here and are rejected later after the header is read.
        return true;
    }

    private boolean loadLastProgress() {
        // Returns true only when saved progress exists and the files it depends on are still
        // present; restored values go into this run's progress record.
        PatchProgress lastProgress = this.executor.loadProgress(this.task);
        boolean loadProgressOK = false;
        if (lastProgress == null) {
            PatchLog.debug(tag, "no last patch progress info");
        } else if (lastProgress.algorithm == 32) {
            // For algorithm 32 resume needs a non-empty old APK and a merging file at least as
            // long as the saved write position; a count of 0 means nothing to resume.
            if (lastProgress.successEntryCount > 0L) {
                File newApkFile = new File(tempFiles.getMergingApkPath());
                File oldApkFile = new File(task.oldApkPath);
                if (oldApkFile.exists() && oldApkFile.length() > 0L && newApkFile.exists() && newApkFile.length() >= lastProgress.successFilePosition) {
                    progress.successEntryCount = lastProgress.successEntryCount;
                    progress.successFilePosition = lastProgress.successFilePosition;
                    progress.status = lastProgress.status;
                    patchInfo.resumedEntryCount = progress.successEntryCount - 1;
                    PatchLog.debug(tag, "loadLastPatchProgress success");
                    loadProgressOK = true;
                } else {
                    PatchLog.warn(tag, "last newApkFile.exists:" + newApkFile.exists() + " length:" + newApkFile.length()
                            + " oldApkFile.exists:" + oldApkFile.exists() + " length:" + oldApkFile.length());
                }
            }
        } else if (lastProgress.algorithm == 64
                || lastProgress.algorithm == 128) {
            // Each saved stage needs different files: stage 0 only keeps the assembled count,
            // stage 1 needs the old entry file (and restores bspatch counters when new entry data
            // exists), stage 2 needs the new entry file and stage 3 the merging APK.
            switch (lastProgress.stage) {
                case 0:
                    File oldApk = new File(tempFiles.getOldEntryPath());
                    if (oldApk.exists()) {
                        progress.mergedEntryCount = lastProgress.mergedEntryCount;
                        loadProgressOK = true;
                    } else {
                        PatchLog.debug(tag, "load progress info failed,oldEntryFile is not existed");
                    }
                    break;
                case 1:
                    File oldEntry = new File(tempFiles.getOldEntryPath());
                    if (oldEntry.exists()) {
                        progress.stage = lastProgress.stage;
                        File newEntry = new File(tempFiles.getNewEntryPath());
                        if (newEntry.exists()) {
                            progress.bspatchEntryIndex = lastProgress.bspatchEntryIndex;
                            progress.bspatchSuccessCount = lastProgress.bspatchSuccessCount;
                            progress.bspatchOffset = lastProgress.bspatchOffset;
                            progress.deflatedEntryCount = lastProgress.deflatedEntryCount;
                        }
                        loadProgressOK = true;
                    } else {
                        PatchLog.debug(tag, "load progress info failed,oldEntryFile is not existed");
                    }
                    break;
                case 2:
                    File newEntry = new File(tempFiles.getNewEntryPath());
                    if (newEntry.exists()) {
                        progress.stage = lastProgress.stage;
                        File newApk = new File(tempFiles.getMergingApkPath());
                        if (newApk.exists()) {
                            progress.deflatedEntryCount = lastProgress.deflatedEntryCount;
                        }
                        loadProgressOK = true;
                    } else {
                        PatchLog.debug(tag, "load progress info failed,newEntryFile is not existed");
                    }
                    break;
                case 3:
                    File newApk = new File(tempFiles.getMergingApkPath());
                    if (newApk.exists()) {
                        progress.stage = lastProgress.stage;
                        loadProgressOK = true;
                    } else {
                        PatchLog.debug(tag, "load progress info failed,newApkMergingFile is not existed");
                    }
                    break;
                default:
                    // Stages outside 0 to 3 are accepted without checking any file.
                    loadProgressOK = true;
                    break;
            }

            if (loadProgressOK) {
                PatchLog.debug(tag, "loadLastPatchProgress success," + "taskInfo:" + progress);
            }
        }

        // A failed resume deletes every temp file so the run starts clean; a successful one marks
        // the report as resumed.
        if (!loadProgressOK) {
            cleanupTempFiles();
        } else {
            patchInfo.resumed = 1;
        }

        return loadProgressOK;
    }

    private void cleanupTempFiles() {
        FileUtils.delete(tempFiles.getOldEntryPath());
        FileUtils.delete(tempFiles.getNewEntryPath());
        FileUtils.delete(tempFiles.getMergingApkPath());
    }

    private boolean initPatchInfo() {
        // Opens everything in a fixed order: gzip stream over the patch input, file header, patch
        // flag, then algorithm-specific resources, then the output; the header must come first
        // because its algorithm picks the resources, and each failure has its own code.
        state = new PatchState();
        try {
            this.state.patchStream = new PatchGzipStream(new GZIPInputStream(this.task.patchInput, 8192));
            this.state.patchReader = new PatchDataReader(this.state.patchStream);
        } catch (IOException e) {
            e.printStackTrace();
            this.errMsg = "makeGzipIs falied:" + e.getClass().getName() + " " + PatchLog.getStackTrace(e);
            this.failPatch(-37);
            return false;
        }

        try {
            this.state.patchFileHeader = this.state.patchReader.readFileHeader();
            // Header values go into the report before checkPatchHeader validates them, so even a
            // rejected patch reports them.
            patchInfo.algorithm = this.state.patchFileHeader.algorithm;
            patchInfo.bsdiffCount = this.state.patchFileHeader.bsdiffCount;
            patchInfo.oldEntrySize = this.state.patchFileHeader.oldEntrySize;
        } catch (IOException e) {
            e.printStackTrace();
            this.errMsg = "getPatchFileHeader() falied:" + e.getClass().getName() + " " + PatchLog.getStackTrace(e);
            this.failPatch(-5);
            return false;
        }

        try {
            this.state.patchFlag = this.state.patchReader.readPatchFlag();
        } catch (IOException e) {
            e.printStackTrace();
            this.errMsg = "getPatchFlag() falied:" + e.getClass().getName() + " " + PatchLog.getStackTrace(e);
            this.failPatch(-33);
            return false;
        }
        PatchState apkPatchInfo = this.state;
        if (apkPatchInfo.patchFileHeader.algorithm == 32) {
            try {
                apkPatchInfo.oldApkReader = new OldApkReader(this.task.oldApkPath);
            } catch (Throwable t) {
                t.printStackTrace();
                this.errMsg = "failed to decode oldApk: " + t.getClass().getName() + " " + PatchLog.getStackTrace(t);
                // An open failure naming "base.apk" gets its own code -40; other old APK failures
                // get -4.
                if (t.getMessage() != null && t.getMessage().contains("base.apk") && t.getMessage().contains("open failed")) {
                    this.failPatch(-40);
                } else {
                    this.failPatch(-4);
                }

                return false;
            }
        }

        int algorithm = this.state.patchFileHeader.algorithm;
        if (algorithm == 64 || algorithm == 128) {
            // The timer read as fat cost measures preallocating the temp files.
            costTimer.start(2, 10006);
            try {
                // The merging APK is preallocated at newApkSize; the old entry file is created
                // only before stage 1, so a resumed run past assembly keeps its existing old entry
                // data.
                FileUtils.createFile(this.tempFiles.getMergingApkPath(), this.state.patchFileHeader.newApkSize);
                if (progress.stage < 1) {
                    FileUtils.createFile(this.tempFiles.getOldEntryPath(), this.state.patchFileHeader.oldEntrySize);
                }
            } catch (IOException e) {
                this.failPatch(-55);
                this.errMsg = "failed to create temp file: " + e.getClass().getName() + " " + PatchLog.getStackTrace(e);
                return false;
            }
            costTimer.stop(2, 10006);
            try {
                this.state.ioPool = new IOPool(this.tempFiles);
            } catch (Throwable t) {
                t.printStackTrace();
                if (t instanceof FileNotFoundException && t.getMessage().contains("base.apk")) {
                    this.failPatch(-40);
                } else {
                    this.errMsg = "failed to new IOPool: " + t.getClass().getName() + " " + PatchLog.getStackTrace(t);
                    this.failPatch(-56);
                }

                return false;
            }
        }

        try {
            // Both algorithms write through this stream on the merging APK; it opens last, so
            // earlier failures leave it null.
            this.state.outputFile = new ApkOutputStream(this.tempFiles.getMergingApkPath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            this.errMsg = "new ApkOutputStream(mergingApkPath) falied, mergingApkPath = " + this.tempFiles.getMergingApkPath();
            this.failPatch(-3);
            return false;
        }

        this.state.initialized = true;
        return true;
    }

    /**
     * 检查头签名，版本和算法
     *
     * @return
     */
    private boolean checkPatchHeader() {
        // Checks run in order signature, version, algorithm, and the first failure sets errMsg and
        // its code.
        PatchFileHeader pfh = state.patchFileHeader;
        int errCode;
        if (pfh.signature != 61680) {
            this.errMsg = "patch file signature wrong, pfh.signature = " + this.state.patchFileHeader.signature + " HEADSIGNATURE: 61680";
            errCode = -6;
        } else if (pfh.versionCode > 3) {
            this.errMsg = "patch file version not support, pfh.versionCode = " + this.state.patchFileHeader.versionCode;
            errCode = -7;
        } else if ((pfh.algorithm & 224) == 0) {
            this.errMsg = "patchAlorithms not support: " + this.state.patchFileHeader.algorithm;
            errCode = -8;
        } else {
            return true;
        }

        failPatch(errCode);
        return false;
    }

    /**
     * 检查合成中的新包和补丁文件是否存在
     *
     * @return
     */
    private boolean checkOutputExists() {
        // Called only from the failure branch of the finally block; false leads to -39. It fails
        // when an initialized run has no merging file, and otherwise only when the patch file is
        // gone and has no length.
        File newApkFile = new File(tempFiles.getMergingApkPath());
        if ((this.state == null || !this.state.initialized || newApkFile.exists() || newApkFile.length() > 0L)) {
            File oldApkFile = new File(task.patchInput.getPatchPath());
            if (!oldApkFile.exists() && oldApkFile.length() <= 0L) {
                errMsg = "patch not exists:" + task.patchInput.fileSize + "," + this.procCode + "," + canceled + "," + paused + "," + errMsg;
                return false;
            }

            return true;
        }

        errMsg = "newApkFile.exists(): " + newApkFile.exists() + " length: " + newApkFile.length() + " " + tempFiles.getMergingApkPath();
        return false;
    }

    private void patchV1Loop() {
        // Reads entries until nextEntry returns null, then copies the rest of the patch stream and
        // renames the output; a pause or cancel exits without changing status.
        this.procCode = 6;
        while (!isPausedOrCanceled()) {
            long curTimeMs = System.currentTimeMillis();
            try {
                this.state.entryHeader = this.state.patchReader.nextEntry();
            } catch (Exception e) {
                e.printStackTrace();
                this.failPatch(-15);
                return;
            }
            if (this.state.entryHeader == null) {
                if (mergeCdfhAndEocd() && finishMerge()) {
                    PatchLog.info(tag, "patch succeed");
                    onPatchSucceed();
                }
                return;
            }

            String entryName;
            try {
                entryName = new String(this.state.entryHeader.localHeader.fileName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                entryName = "";
            }

            // Entries whose index is at most the saved successEntryCount are skipped; with a saved
            // count of 40, entries up to 40 are passed over and at 40 the output seeks to the
            // saved position.
            if (progress == null || progress.successEntryCount <= 0 || this.state.patchReader.getEntryIndex() > progress.successEntryCount) {
                // Type 0 writes only the header, type 1 copies data from the patch and type 2
                // copies data from the old APK.
                if (this.state.entryHeader.dataType == 0) {
                    if (!mergeDirEntry(entryName)) {
                        this.failPatch(-27);
                        return;
                    }
                } else if (this.state.entryHeader.dataType == 1) {
                    if (!mergeEntryFromPatchStream(entryName)) {
                        return;
                    }
                } else if (this.state.entryHeader.dataType == 2) {
                    if (!mergeOldApkEntryV2(entryName)) {
                        return;
                    }
                } else {
                    this.errMsg = "Unsupport fileDataType: " + this.state.entryHeader.dataType + " DataSize: " + this.state.entryHeader.dataSize + " HeaderSize: " + this.state.entryHeader.getHeaderSize() + " curPosition:" + this.state.patchReader.getPosition() + " " + entryName;
                    this.failPatch(-31);
                    return;
                }

                // Checked before updateProgress so an entry cut short by a pause is not recorded
                // as finished.
                if (isPausedOrCanceled()) {
                    return;
                }

                updateProgress();
                // Progress is reported and saved whenever the entry index reaches a multiple of a
                // quarter of entryCount, but never on the last entry. With entryCount 100 this
                // happens at entries 25, 50 and 75; below four entries, at every entry.
                if (this.state.patchReader.getEntryIndex() != this.state.patchFileHeader.entryCount && this.state.patchReader.getEntryIndex() % Math.max(1, this.state.patchFileHeader.entryCount / 4) == 0) {
                    this.notifyProgress();
                    this.savePatchProgress();
                    long costTime = System.currentTimeMillis() - curTimeMs;
                    PatchLog.debug(tag, "Log when patch 1/4,cost:" + costTime + "ms");
                }
            } else {
                skipLastPatchEntry();
            }
        }
    }

    private void notifyProgress() {
        // The runnable reads the entry index when it runs, so on the background thread it may
        // report a later index than the one that triggered it.
        Runnable r = new Runnable() {
            public void run() {
                callback.onApkPatchProcess(task, state.patchReader.getEntryIndex(), state.patchFileHeader.entryCount);
            }
        };
        BackgroundExecutor.getInstance().execute(r);
    }

    /**
     * Synchronized with savePatchProgress so a save from a worker thread never sees a new count
     * paired with an old position.
     */
    private synchronized void updateProgress() {
        progress.successFilePosition = state.outputFile.getPosition();
        progress.successEntryCount = state.patchReader.getEntryIndex();
    }

    /**
     * Returns true only when the executor saved the progress; the output buffer is flushed after
     * that, and any exception becomes failure -57.
     */
    private synchronized boolean savePatchProgress() {
        try {
            if (executor != null && progress != null && state != null && state.outputFile != null && executor.saveProgress(progress)) {
                if (state != null && state.outputFile != null) {
                    state.outputFile.flushBuffer();
                }

                if (progress.algorithm == 32) {
                    PatchLog.debug(tag, "savePatchProgress success, algorithm=" + progress.algorithm + " successEntryCount:" + progress.successEntryCount + " successFilePosition:" + progress.successFilePosition);
                }
                return true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            this.errMsg = "savePatchProgress failed" + t.getClass().getName() + ": " + PatchLog.getStackTrace(t);
            this.failPatch(-57);
        }

        return false;
    }

    private boolean mergeDirEntry(String entryName) {
        try {
            state.outputFile.writeLocalFileHeader(state.entryHeader.localHeader);
            // Flag bit 8 marks a ZIP entry whose sizes follow in a data descriptor, so the
            // descriptor record is written after the data.
            if ((state.entryHeader.localHeader.flags & 8) == 8) {
                state.outputFile.writeRecord(state.entryHeader.dataDescriptor);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            errMsg = "mergeDirEntry failed, fileName = " + entryName + " ," + PatchLog.getStackTrace(e);

            return false;
        }
    }

    /**
     * innerErrorCode records the last step reached, so the message shows whether writing the
     * header or writing data failed; an EOFException gets its own message with the expected patch
     * size.
     */
    private boolean mergeEntryFromPatchStream(String fileName) {
        int innerErrorCode = -1;
        try {
            state.outputFile.writeLocalFileHeader(state.entryHeader.localHeader);
            innerErrorCode = -2;
            while (!isPausedOrCanceled()) {
                int readBytes = state.patchReader.readEntryData(buffer, 0, 8196);
                // A read of zero or less ends this entry's data in the patch.
                if (readBytes <= 0) {
                    break;
                }
                byteBuffer.clear();
                byteBuffer.limit(readBytes);
                innerErrorCode = -3;
                state.outputFile.write(byteBuffer);
                innerErrorCode = -4;
            }

            if ((state.entryHeader.localHeader.flags & 8) == 8) {
                state.outputFile.writeRecord(state.entryHeader.dataDescriptor);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof EOFException) {
                errMsg = "mergeEntryFromPatch EOF,fileName = " + fileName + ",totalPatchSize=" + task.patchInput.totalPatchSize;
            } else {
                errMsg = "mergeEntryFromPatch failed, innerErrorCode = " + innerErrorCode + " fileName = " + fileName + " ," + PatchLog.getStackTrace(e);
            }

            failPatch(-28);
            return false;
        }
    }

    private boolean mergeCdfhAndEocd() {
        // Copies everything left in the patch stream unchanged to the output until a read returns
        // zero or less.
        boolean result = false;
        try {
            while (true) {
                int readBytes = state.patchReader.read(buffer);
                if (readBytes <= 0) {
                    break;
                }
                byteBuffer.clear();
                byteBuffer.limit(readBytes);
                state.outputFile.write(byteBuffer);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            errMsg = "mergeCdfhAndEocdNew falied," + e.getClass().getName() + " " + PatchLog.getStackTrace(e);
            failPatch(-36);

            return result;
        }
    }

    /**
     * Finds the named entry's size and data offset in the old APK and copies its bytes in chunks
     * of at most 8196; 20000 bytes go as 8196, 8196 and 3608, and an entry of size 0 writes only
     * the header.
     */
    private boolean mergeOldApkEntryV2(String dataName) {
        int innerErrorCode = -1;
        try {
            state.outputFile.writeLocalFileHeader(state.entryHeader.localHeader);
            innerErrorCode = -2;
            int length = state.oldApkReader.getEntrySize(dataName);
            if (length > 0) {
                innerErrorCode = -3;
                int dataPos = state.oldApkReader.getEntryDataOffset(dataName);
                innerErrorCode = -4;
                state.oldApkReader.dataFile.seek(dataPos);
                innerErrorCode = -4;
                while (length > 0) {
                    int maxReadLen = 8196;
                    int needReadLen = length > maxReadLen ? maxReadLen : length;
                    innerErrorCode = -5;
                    int readLen = state.oldApkReader.dataFile.read(buffer, 0, needReadLen);
                    if (readLen > 0) {
                        byteBuffer.clear();
                        byteBuffer.limit(readLen);
                        innerErrorCode = -6;
                        state.outputFile.write(byteBuffer);
                        innerErrorCode = -6;
                        length -= readLen;
                    } else {
                        innerErrorCode = -5;
                        throw new EOFException("old apk ends inside " + dataName);
                    }
                }
            }

            if ((state.entryHeader.localHeader.flags & 8) == 8) {
                state.outputFile.writeRecord(state.entryHeader.dataDescriptor);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof FileNotFoundException && e.getMessage().contains("base.apk")) {
                failPatch(-40);
            } else {
                failPatch(-34);
            }
            errMsg = "mergeEntryFromOldApkV2 failed, innerErrorCode = " + innerErrorCode + " fileName = " + dataName + " ," + PatchLog.getStackTrace(e);

            return false;
        }
    }

    private boolean skipLastPatchEntry() {
        // For entry types whose data lives in the patch stream (1, 3 and 4) the data is skipped;
        // at the last saved entry the output moves to the saved position so the next write
        // continues the file.
        int errCode = -24;
        try {
            if (state.entryHeader.dataType == 1 || state.entryHeader.dataType == 3 || state.entryHeader.dataType == 4) {
                state.patchReader.skipEntry();
            }
            if (state.patchReader.getEntryIndex() == progress.successEntryCount) {
                errCode = -26;

                if (progress.successFilePosition > 0) {
                    state.outputFile.seekTo((int) progress.successFilePosition);
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            errMsg = "skipLastPatchEntryV2 failed: " + e.getClass().getName() + " " + PatchLog.getStackTrace(e);
            failPatch(errCode);

            return false;
        }
    }

    private boolean finishMerge() {
        // The output is flushed and closed before the rename and set to null so releaseResources
        // does not close it again; the rename is tried up to four times before failing with -23.
        int errCode = -21;
        try {
            state.outputFile.flushBuffer();
            errCode = -22;
            state.outputFile.close();
            state.outputFile = null;
            for (int i = 0; i < 4; i++) {
                if (FileUtils.rename(tempFiles.getMergingApkPath(), task.newApkPath)) {
                    return true;
                }
                if (i == 3) {
                    errMsg = "finishMerge - rename failed";
                    errCode = -23;
                    failPatch(errCode);
                    return false;
                }
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            errMsg = "finishMerge falied," + e.getClass().getName() + " " + PatchLog.getStackTrace(e);
            failPatch(errCode);

            return false;
        }
    }

    private void onPatchSucceed() {
        // Status 7 is what the finally block treats as success.
        succeeded = true;
        errCode = 0;
        setTaskState(7);
    }


    private boolean patchMergeBsdiffV22() {
        // Stages run in order: read bsdiff records, assemble old entry data on workers, read
        // compress records, wait for assembly, run or skip bspatch by saved stage, copy unchanged
        // entries, wait for deflate, then rename; a pause returns early and leaves the saved stage
        // for the next run.
        PatchLog.debug(tag, "begin to patchMergeBsdiffV2()");

        try {
            this.state.bsdiffRecords = this.state.patchReader.readBsdiffRecords();
        } catch (IOException e) {
            e.printStackTrace();
            errCode = -41;
            errMsg = "get bsdiffRecord error" + e.getClass().getName() + " " + PatchLog.getStackTrace(e);
            failPatch(errCode);
            return false;
        }

        this.state.inflateExecutor = new InflateExecutor(this.state.patchFileHeader.bsdiffCount);
        costTimer.start(2, 10001);
        PatchLog.debug("cost analysis", "inflate begin,time = " + costTimer.get(2, 10001).getStartTime());

        // Returns false without a failure code when submission was rejected because pause() shut
        // the executor down.
        if (!this.assembleOldData()) { //分线程组装原包数据
            return false;
        }

        try {
            // Compress records are read from the patch while assembly workers are still running.
            this.state.compressRecords = this.state.patchReader.readCompressRecords();
        } catch (IOException e) {
            e.printStackTrace();
            errCode = -53;
            errMsg = "get compressRecord error" + e.getClass().getName() + " " + PatchLog.getStackTrace(e);
            failPatch(errCode);
            return false;
        }

        try {
            if (this.state.inflateExecutor != null) {
                // waitMode "0" bounds the wait to 300 seconds and fails with -58 on timeout; any
                // other value waits without a limit.
                if (patchInfo.waitMode.equals("0")) {
                    if (!this.state.inflateExecutor.await(300L, TimeUnit.SECONDS)) {
                        failPatch(-58);
                        return false;
                    }
                } else {
                    this.state.inflateExecutor.await();
                }

                // Returning true on pause lets the pause branch in call() save progress.
                if (isPausedOrCanceled()) {
                    return true;
                }
                // A worker failure was already recorded by mergeListener; here the status is set
                // to failed.
                if (errCode != 0) {
                    notifyFailed();
                    return false;
                }

                this.state.bsdiffRecords.clear();
                this.state.ioPool.onInflateDone();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            errMsg = "wait for inflateTaskExecutor error" + e.getClass().getName() + " " + PatchLog.getStackTrace(e);
            failPatch(-54);
            return false;
        }
        costTimer.stop(2, 10001);
        PatchLog.debug("cost analysis", "inflate done,cost = " + costTimer.get(2, 10001).getCost());

        int diffLen;
        try {
            // The bsdiff data length is needed to skip that data when resuming at stage 2 or 3; a
            // negative value fails.
            diffLen = this.state.patchReader.readInt();
            if (diffLen >= 0) {
                patchInfo.diffFileLength = diffLen;
            } else {
                errMsg = "diffFileLen < 0";
                failPatch(-1);
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            errMsg = "read diffFileLen error";
            failPatch(-1);
            return false;
        }
        costTimer.start(2, 10003);

        int stage = progress.stage;
        // Before stage 2, bspatch reads the diff directly from the patch stream and
        // bspatchListener starts deflate tasks as entries finish; computeEntryOffsets gives each
        // entry's end offset.
        if (stage < 2) {
            this.state.inflateExecutor.reset(this.state.patchFileHeader.bsdiffCount);

            try {
                this.state.bspatcher = new BspatchRunner();
                this.state.bspatcher.patch(this.tempFiles.getOldEntryPath(), this.tempFiles.getNewEntryPath(), this.state.patchStream, this.computeEntryOffsets(this.state.compressRecords), this.bspatchListener, this.progress);
                if (isPausedOrCanceled()) {
                    return true;
                }
            } catch (Exception e) {
                if (!this.isPausedOrCanceled()) {
                    e.printStackTrace();

                    errMsg = "BspatchError:" + e.getClass().getName() + " " + PatchLog.getStackTrace(e);
                    failPatch(-47);
                } else {
                    PatchLog.debug(tag, "bspatch exit because of pause");
                }

                return false;
            }
        } else if (stage == 2) {
            try {
                this.state.inflateExecutor.reset(this.state.patchFileHeader.bsdiffCount);
                this.state.patchStream.skip(diffLen);
                this.bspatchListener.onBspatchProcess(this.state.patchFileHeader.bsdiffCount - 1);
                PatchLog.debug(tag, "bspatch has been done,skip it");
            } catch (IOException e) {
                errMsg = "skip bspatch error";
                failPatch(-1);
                e.printStackTrace();
                return false;
            }
        } else if (stage == 3) {
            try {
                PatchLog.debug(tag, "bspatch has been done,skip it");
                this.state.patchStream.skip(diffLen);
                PatchLog.debug(tag, "deflate has been done,skip it");
            } catch (IOException e) {
                errMsg = "skip deflate error";
                failPatch(-1);
                e.printStackTrace();
                return false;
            }
        }


        // A worker may have failed while bspatch ran.
        if (errCode != 0) {
            return false;
        }

        try {
            this.state.oldApkRaf = new OldApkRaf(this.task.oldApkPath);
        } catch (IOException e) {
            e.printStackTrace();
            errMsg = "new oldApk RafStream failed " + e.getClass().getName() + " " + PatchLog.getStackTrace(e);
            // An open failure naming "base.apk" gets -40, any other -45.
            errCode = e.getMessage() != null && e.getMessage().contains("base.apk") && e.getMessage().contains("open failed") ? -40 : -45;
            failPatch(errCode);
            return false;
        }
        costTimer.start(2, 10005);
        // Each entry is handled by type: 0 header only, 1 data from the patch, 2 data from the old
        // APK, 3 header with the data region skipped in the output rather than written here.
        for (int i = 0; i < this.state.patchFileHeader.entryCount; ++i) {
            if (this.isPausedOrCanceled()) {
                return false;
            }

            try {
                this.state.currentEntryInfo = this.state.patchReader.nextEntry64();
            } catch (Exception e) {
                errMsg = "getNextEntry64() failed " + e.getClass().getName() + " " + PatchLog.getStackTrace(e);
                failPatch(-15);
                e.printStackTrace();
                return false;
            }

            String entryFileName = null;
            try {
                entryFileName = new String(this.state.currentEntryInfo.localHeader.fileName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                errMsg = "UnsupportedEncodingException when get entryFileName";
                failPatch(-1);
                return false;
            }

            switch (this.state.currentEntryInfo.dataType) {
                case 0:
                    if (!this.mergeDirEntryV64(entryFileName)) {
                        return false;
                    }
                    break;
                case 1:
                    if (!this.mergeEntryFromPatchV64(entryFileName)) {
                        return false;
                    }
                    break;
                case 2:
                    if (!mergeOldApkEntryV64(entryFileName)) {
                        return false;
                    }
                    break;
                case 3:
                    if (!this.skipEntryData(entryFileName)) {
                        return false;
                    }
                    break;
                default:
                    errMsg = "Unsupport fileDataType: " + this.state.currentEntryInfo.dataType + ",entryFileName=" + entryFileName;
                    failPatch(-31);
                    return false;
            }
        }

        // A false return already set its failure, or was caused by a pause.
        if (!this.mergeCdfhAndEocd64()) {
            return false;
        }
        costTimer.stop(2, 10005);
        PatchLog.debug(tag, "finish to write new apk except deflated file , cost:" + costTimer.get(2, 10005).getCost());

        try {
            if (this.state.inflateExecutor != null) {
                if (patchInfo.waitMode.equals("0")) {
                    // Deflate workers get up to 500 seconds when waitMode is "0".
                    if (!this.state.inflateExecutor.await(500L, TimeUnit.SECONDS)) {
                        failPatch(-58);
                        return false;
                    }
                } else {
                    this.state.inflateExecutor.await();
                }
            }

            if (isPausedOrCanceled()) {
                return false;
            }

            if (errCode != 0) {
                notifyFailed();
                return false;
            }

            this.state.ioPool.onDeflateDone();
        } catch (InterruptedException e) {
            errMsg = "deflateTaskExecutor.join() error:" + e.getClass().getName() + " " + PatchLog.getStackTrace(e);
            failPatch(-1);

            e.printStackTrace();
            return false;
        }

        // Temp files are removed right after the rename, since a later run has nothing to resume.
        if (this.finishMerge()) {
            this.onPatchSucceed();
            PatchLog.info(tag, "patch succeed");
            cleanupTempFiles();
            return true;
        } else {
            return false;
        }
    }

    private boolean skipEntryData(String fileName) {
        try {
            // Compressed size comes from the data descriptor when flag bit 8 is set and from the
            // local header otherwise; the output then moves past that many bytes without writing
            // them.
            state.outputFile.writeLocalFileHeader(state.currentEntryInfo.localHeader);
            int readLen;
            if ((state.currentEntryInfo.localHeader.flags & 8) == 8) {
                readLen = state.currentEntryInfo.dataDescriptor.compressedSize;
            } else {
                readLen = state.currentEntryInfo.localHeader.compressedSize;
            }

            state.outputFile.skipBytes(readLen);
            if ((state.currentEntryInfo.localHeader.flags & 8) == 8) {
                state.outputFile.writeRecord(state.currentEntryInfo.dataDescriptor);
            }

            return true;
        } catch (Exception e) {
            if (isPausedOrCanceled()) {
                return false;
            }

            e.printStackTrace();
            errMsg = "mergeEntryFromPatch failed, innerErrorCode =  fileName = " + fileName + " ," + PatchLog.getStackTrace(e);
            failPatch(-44);
            return false;
        }
    }

    private boolean mergeCdfhAndEocd64() {
        // Same tail copy as mergeCdfhAndEocd, but an exception during pause or cancel is not
        // recorded as a failure.
        boolean result = false;
        try {
            while (true) {
                int readBytes = state.patchReader.read(buffer);
                if (readBytes <= 0) {
                    break;
                }
                byteBuffer.clear();
                byteBuffer.limit(readBytes);
                state.outputFile.write(byteBuffer);
            }

            return true;
        } catch (Exception e) {
            if (isPausedOrCanceled()) {
                return result;
            }
            e.printStackTrace();
            errMsg = "mergeCdfhAndEocd64 falied," + e.getClass().getName() + " " + PatchLog.getStackTrace(e);
            failPatch(-36);

            return result;
        }
    }

    private boolean mergeEntryFromPatchV64(String fileName) {
        try {
            int needReadLen;
            // Copies the entry's compressed size from the patch stream in requests of at most 8196
            // bytes; 10000 bytes are requested as 8196 then 1804.
            state.outputFile.writeLocalFileHeader(state.currentEntryInfo.localHeader);
            int length;
            if ((state.currentEntryInfo.localHeader.flags & 8) == 8) {
                length = state.currentEntryInfo.dataDescriptor.compressedSize;
            } else {
                length = state.currentEntryInfo.localHeader.compressedSize;

            }
            for (int i = 0; i < length; i += needReadLen) {
                needReadLen = length - i;
                if (needReadLen > 8196) {
                    needReadLen = 8196;
                }

                int readBytes = state.patchReader.read(buffer, 0, needReadLen);
                byteBuffer.clear();
                byteBuffer.limit(readBytes);
                state.outputFile.write(byteBuffer);
            }

            if ((state.currentEntryInfo.localHeader.flags & 8) == 8) {
                state.outputFile.writeRecord(state.currentEntryInfo.dataDescriptor);
            }

            return true;
        } catch (Exception e) {
            if (isPausedOrCanceled()) {
                return false;
            }
            e.printStackTrace();
            errMsg = "mergeEntryFromPatch failed, innerErrorCode =  fileName = " + fileName + " ," + PatchLog.getStackTrace(e);
            failPatch(-28);

            return false;
        }
    }


    private boolean mergeDirEntryV64(String fileName) {
        try {
            // Writes only the header plus, when flag bit 8 is set, the data descriptor.
            state.outputFile.writeLocalFileHeader(state.currentEntryInfo.localHeader);
            if ((state.currentEntryInfo.localHeader.flags & 8) == 8) {
                state.outputFile.writeRecord(state.currentEntryInfo.dataDescriptor);
            }

            return true;
        } catch (Exception e) {
            if (isPausedOrCanceled()) {
                return false;
            }

            errMsg = "mergeDirEntry failed, fileName = " + fileName + " ," + PatchLog.getStackTrace(e);
            failPatch(-27);

            e.printStackTrace();
            return false;
        }
    }

    private boolean assembleOldData() {
        try {
            // At stage 1 or later the old data is already assembled, so every slot is marked
            // skipped without reading the patch records.
            if (progress.stage >= 1) {
                int max = state.patchFileHeader.bsdiffCount;
                for (int i = 0; i < max; i++) {
                    state.inflateExecutor.skipTask();
                }

                PatchLog.debug(tag, "assembleOldData has been done,skip it");
            } else {
                // Each OldDataTask writes at the running sum of earlier entry lengths; lengths 50,
                // 70 and 30 give offsets 0, 50 and 120, and the first mergedEntryCount entries are
                // skipped.
                int offset = 0;
                for (int i = 0; i < state.patchFileHeader.bsdiffCount; i++) {
                    BsdiffEntry bsdiffEntry = (BsdiffEntry) state.bsdiffRecords.get(i);
                    if (i + 1 > progress.mergedEntryCount) {
                        OldDataTask oldDataTask = new OldDataTask(bsdiffEntry.fileOffset,
                                offset, bsdiffEntry.method, bsdiffEntry.compressedLength, bsdiffEntry.length);
                        oldDataTask.setIoPool(state.ioPool);
                        oldDataTask.setListener(mergeListener);
                        state.inflateExecutor.execute(oldDataTask);
                    } else {
                        state.inflateExecutor.skipTask();
                    }

                    offset += bsdiffEntry.length;
                }
            }

            return true;
        } catch (Throwable t) {
            // RejectedExecutionException comes from pause() shutting down the executor, so it is
            // not reported as failure -42 but still returns false.
            if (!(t instanceof RejectedExecutionException)) {
                t.printStackTrace();
                errMsg = "assemble old data failed:" + t.getClass().getName() + " " + PatchLog.getStackTrace(t);
                failPatch(-42);
            }
        }

        return false;
    }

    public int[] computeEntryOffsets(List bsdiffs) {
        // Builds cumulative end offsets from the entries' lengths; lengths 100, 40 and 60 give
        // 100, 140 and 200. Items are cast to CompressEntry, and the caller passes
        // compressRecords.
        int[] offsets = new int[bsdiffs.size()];
        int offset = 0;

        for (int i = 0; i < bsdiffs.size(); ++i) {
            CompressEntry bsdiffEntry = (CompressEntry) bsdiffs.get(i);
            offset += bsdiffEntry.length;
            offsets[i] = offset;
        }

        return offsets;
    }


    private boolean mergeOldApkEntryV64(String entryFileName) {
        try {
            // Seeks to the entry's data offset and limits reads to its data length, so the loop
            // stops when read returns zero or less.
            state.outputFile.writeLocalFileHeader(state.currentEntryInfo.localHeader);
            state.oldApkRaf.seek(state.currentEntryInfo.dataOffset);
            state.oldApkRaf.setLimit(state.currentEntryInfo.dataLength);
            int readLen;

            while ((readLen = state.oldApkRaf.read(buffer)) > 0) {
                byteBuffer.clear();
                byteBuffer.limit(readLen);
                state.outputFile.write(byteBuffer);
            }

            if ((state.currentEntryInfo.localHeader.flags & 8) == 8) {
                state.outputFile.writeRecord(state.currentEntryInfo.dataDescriptor);
            }

            return true;
        } catch (Exception e) {
            if (isPausedOrCanceled()) {
                return false;
            }

            // The failure code is set before errMsg, so the debug line in failPatch logs the
            // previous message.
            failPatch(-34);
            errMsg = "mergeEntryFromOldApkV64 failed, innerErrorCode = " + "fileName = " + entryFileName + " ," + PatchLog.getStackTrace(e);

            return false;
        }
    }

    private void notifyFailed() {
        // Sets status 8 but keeps errCode, which the caller or mergeListener has already set.
        if (!isPausedOrCanceled()) {
            PatchLog.debug(tag, "patchFailed errCode = " + errCode + " errMsg = " + errMsg);
        }

        setTaskState(8);
    }

    public void setPatchingTaskCount(int patchingTaskCount) {
        // Ignored once the patch has succeeded, so the count in the report stays as it was at that
        // point.
        if (!succeeded) {
            patchInfo.patchingTaskCount = patchingTaskCount;
            PatchLog.debug(tag + "-PatchingTask", "setPatchingTaskCount:" + patchingTaskCount);
        }
    }

    private void releaseResources() {
        // Closes each handle separately with its own try, so one failing close does not leave the
        // others open; workers get shutdown (not shutdownNow), and the shared buffers are dropped.
        if (this.state != null) {
            if (this.state.outputFile != null) {
                try {
                    this.state.outputFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                this.state.outputFile = null;
            }

            if (this.state.patchReader != null) {
                try {
                    this.state.patchReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                this.state.patchReader = null;
            }

            if (this.state.oldApkReader != null) {
                try {
                    this.state.oldApkReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                this.state.oldApkReader = null;
            }

            if (this.state.oldApkRaf != null) {
                try {
                    this.state.oldApkRaf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                this.state.oldApkRaf = null;
            }

            if (this.state.inflateExecutor != null && !this.state.inflateExecutor.isShutdown()) {
                this.state.inflateExecutor.shutdown();
            }

            if (this.state.ioPool != null) {
                this.state.ioPool.release();
            }

            this.buffer = null;
            this.byteBuffer = null;
        }
    }
}
