/*
 * Stand-in for the cloud-save SDK, whose storage service can't be had. Archives are kept in the app's files
 * (cloud_storage/<uid>/<id>.bin with a .json of cover and time); each call answers on the main thread with a
 * Bundle (archive_id, local_path, archives as a JSON list).
 */
package com.gs.cloudstorage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.gs.base.mvp.ICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GSCloudStorage {
    private static final GSCloudStorage INSTANCE = new GSCloudStorage();
    private Context context;
    private String uid;
    private String openPath;
    private String openCover;
    private long openTime;

    public static GSCloudStorage getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String appId, String appName, String appVersion, List<String> hosts) {
        context = activity.getApplicationContext();
    }

    public boolean isRegistered() {
        return uid != null;
    }

    public void register(String uid, String token, Map<String, String> params, ICallback<Bundle> callback) {
        if (context == null || uid == null || uid.isEmpty()) {
            fail(callback, "not initialised or no user", "-1");
            return;
        }
        this.uid = uid;
        Bundle b = new Bundle();
        b.putString("uid", uid);
        ok(callback, b);
    }

    public void resetRegisterInfo(String uid, String token, Map<String, String> params) {
        this.uid = uid;
    }

    /**
     * The archive that the next upload without a path takes.
     */
    public void open(String localPath, String cover, long time) {
        openPath = localPath;
        openCover = cover;
        openTime = time;
    }

    public void upload(String localPath, String content, long time, String userParam, ICallback<Bundle> callback) {
        try {
            String id = UUID.randomUUID().toString();
            String path = localPath != null ? localPath : openPath;
            copy(new File(path), new File(dir(), id + ".bin"));
            JSONObject meta = new JSONObject().put("archive_id", id).put("cover", content != null ? content : openCover)
                    .put("time", time != 0 ? time : openTime).put("user_param", userParam);
            write(new File(dir(), id + ".json"), meta.toString());
            Bundle b = new Bundle();
            b.putString("archive_id", id);
            ok(callback, b);
        } catch (Exception e) {
            fail(callback, String.valueOf(e.getMessage()), "-2");
        }
    }

    public void download(String archiveId, String localPath, ICallback<Bundle> callback) {
        try {
            copy(new File(dir(), archiveId + ".bin"), new File(localPath));
            Bundle b = new Bundle();
            b.putString("archive_id", archiveId);
            b.putString("local_path", localPath);
            ok(callback, b);
        } catch (Exception e) {
            fail(callback, String.valueOf(e.getMessage()), "-2");
        }
    }

    public void fetchCloudInfo(ICallback<Bundle> callback) {
        try {
            JSONArray list = new JSONArray();
            File[] files = dir().listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.getName().endsWith(".json")) {
                        list.put(new JSONObject(read(f)));
                    }
                }
            }
            Bundle b = new Bundle();
            b.putString("archives", list.toString());
            ok(callback, b);
        } catch (Exception e) {
            fail(callback, String.valueOf(e.getMessage()), "-2");
        }
    }

    public void delete(String archiveId, ICallback<Bundle> callback) {
        try {
            boolean gone = new File(dir(), archiveId + ".bin").delete();
            new File(dir(), archiveId + ".json").delete();
            if (!gone) {
                fail(callback, "no archive " + archiveId, "-3");
                return;
            }
            Bundle b = new Bundle();
            b.putString("archive_id", archiveId);
            ok(callback, b);
        } catch (Exception e) {
            fail(callback, String.valueOf(e.getMessage()), "-2");
        }
    }

    private File dir() {
        if (context == null || uid == null) {
            throw new IllegalStateException("not registered");
        }
        File d = new File(context.getFilesDir(), "cloud_storage/" + uid);
        d.mkdirs();
        return d;
    }

    private static void copy(File from, File to) throws Exception {
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
    }

    private static void write(File f, String text) throws Exception {
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String read(File f) throws Exception {
        try (InputStream in = new FileInputStream(f)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void ok(final ICallback<Bundle> callback, final Bundle b) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(b);
                callback.onComplete();
            }
        }, callback);
    }

    private static void fail(final ICallback<Bundle> callback, final String msg, final String code) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(msg, code);
                callback.onComplete();
            }
        }, callback);
    }

    private static void post(Runnable r, ICallback<Bundle> callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
