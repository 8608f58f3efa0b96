package com.zensavio.vitamin.android;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The camera preview view that CameraUtilInterface puts in the camera layout: Camera1 or Camera2.
 */
public abstract class AbstractCameraSurfaceView extends SurfaceView {
    public AbstractCameraSurfaceView(Context context) {
        super(context);
    }

    public abstract void setPhotoCnt(int photoCnt);

    public abstract void takePhoto(int photoCnt);
}
