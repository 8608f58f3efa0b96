package com.obratix.android.uo.cobbler;

import android.app.Application;

import com.calvalio.cobbler.api.PatchApi;

/** What Cobbler needs to fetch hot patches: the application and the patch API (null: Cobbler's default). */
public class CobblerConfig {
    public final Application application;
    public final PatchApi patchApi;

    public CobblerConfig(Application application, PatchApi patchApi) {
        this.application = application;
        this.patchApi = patchApi;
    }
}
