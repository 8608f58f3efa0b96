package com.obratix.android.uo.api;

import android.content.Context;
import android.os.AsyncTask;

/** Uploads the device info in the background; a failure is only printed. */
public class BSUploadDeviceInfoTask extends AsyncTask<Void, Void, Void> {
    /** Successful reports that carried the device info; while 0, bd_info goes with the requests. */
    public static int BD_INFO_CALL_TIME = 0;

    private final Context context;

    public BSUploadDeviceInfoTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            ObraTixProxyApi.updateDeviceInfo(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
