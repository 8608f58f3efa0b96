package org.cocos2dx.lib;

import android.content.Context;
import android.view.SurfaceView;

/** Stand-in for the cocos2d-x engine's GL view: a plain surface view, no GL thread or renderer. */
public class Cocos2dxGLSurfaceView extends SurfaceView {
    private static Cocos2dxGLSurfaceView sInstance;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        sInstance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return sInstance;
    }
}
