/*
 * Static bridge that the game engine calls to show a camera view beneath the GL view, take photos
 * and get their file path. startCameraOnBackground makes the GL surface translucent, builds a
 * Camera2SurfaceView on API 23 and above or a CameraSurfaceView below that, adds it to the layout
 * given to init, and puts the GL view on top; stopCamera removes it again. Both post their work to
 * the UI thread, and init must run first. The static cnt counts photos: takePicture raises it
 * before shooting, and getPhotoPath builds the path from the same value.
 */
package com.zensavio.vitamin.android;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class CameraUtilInterface {

    // タグ
    final static String TAG = "CameraUtilInterface";

    //カメラ用の画面領域
    private static FrameLayout _cameraLayout;

    //カメラビュー
    private static AbstractCameraSurfaceView _cameraView;

    static String _msg;

    public static boolean isRunningCamera;

    public static void init(FrameLayout cameraLayout) {
        _cameraLayout = cameraLayout;
    }

    /**
     * バックグランドでカメラの起動の準備
     */
    public static void startCameraOnBackground() {

        ((Cocos2dxActivity)AppActivity.getActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // カメラからの写真を表示させるため、背景を透明化
                Cocos2dxGLSurfaceView cocos2dxGLSurfaceView = Cocos2dxGLSurfaceView.getInstance();
                cocos2dxGLSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

                // カメラの準備
                if (Build.VERSION.SDK_INT >= 23) {
                    // Android 6以上はCamera2 APIで対応
                    _cameraView = new com.zensavio.vitamin.android.Camera2SurfaceView((Activity) AppActivity.getActivity());
                    //カウントを更新しておく(当初のカウント+1)
                    _cameraView.setPhotoCnt(cnt + 1);
                } else {
                    // それ未満はCamera1 APIで対応
                    _cameraView = new CameraSurfaceView((Activity) AppActivity.getActivity());
                }

                // Uses the layout stored by init; it must have been called before this task runs.
                _cameraLayout.addView(_cameraView);

                cocos2dxGLSurfaceView.setZOrderOnTop(true);
                cocos2dxGLSurfaceView.setVisibility(View.INVISIBLE);
                cocos2dxGLSurfaceView.setVisibility(View.VISIBLE);
            }
        });

    }

    public static void stopCamera() {

        // Null when the camera was never started or has already been stopped, so a second
        // stopCamera does no UI work.
        if (_cameraView == null) {
            // 未開始

            return;
        }

        ((Cocos2dxActivity)AppActivity.getActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _cameraLayout.removeView(_cameraView);
                _cameraView = null;

                Cocos2dxGLSurfaceView cocos2dxGLSurfaceView = Cocos2dxGLSurfaceView.getInstance();
                cocos2dxGLSurfaceView.setZOrderOnTop(false);
            }
        });
    }

    // 何回目の写真か
    static private int cnt = 0;

    //撮影
    public static void takePicture () {
        // The count rises before the shot, so the first call uses 1 and writes photo1.jpg, which
        // getPhotoPath then returns.
        cnt++;
        _cameraView.takePhoto(cnt);
    }

    public static void restartPreview () {

        // Both calls post to the UI thread in this order, so the old view is removed before the
        // new one is added.
        CameraUtilInterface.stopCamera();
        CameraUtilInterface.startCameraOnBackground();

    }


    public static String getPhotoPath () {
        return ((Activity)AppActivity.getActivity()).getFilesDir() + "/photo" + cnt + ".jpg";
    }
}
