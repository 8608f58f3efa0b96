package com.tencent.ysdk.shell;

/** Runs patch tasks and keeps their progress so a paused task can resume. */
public interface TaskExecutor {
    void removeTask(PatchTaskInfo task);

    boolean saveProgress(PatchProgress progress);

    PatchProgress loadProgress(PatchTaskInfo task);
}
