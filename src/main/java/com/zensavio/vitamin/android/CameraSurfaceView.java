/*
 * Shows a live camera preview through the android.hardware.Camera API, picks a preview size and a
 * picture size that fit the surface, and saves each shot as photo<n>.jpg in the app's files
 * directory. The SurfaceHolder callbacks drive the camera: surfaceCreated opens it, surfaceChanged
 * sets the sizes and starts the preview, and surfaceDestroyed releases it and deletes the saved
 * photos. _cnt is shared state: takePhoto sets it, the picture callback names the file with it,
 * and cleanup deletes files 1 to _cnt. Progress is reported by dispatching named events through
 * EventDispatcherUtil on the Cocos2d-x GL thread.
 */
package com.zensavio.vitamin.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.annotation.NonNull;

import com.zensavio.gpublib.EventDispatcherUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class CameraSurfaceView extends AbstractCameraSurfaceView implements SurfaceHolder.Callback {
    private Camera _camera;

    // プレビュー・写真サイズの最大幅
    private static int MAX_WIDTH = 1920;

    /**
     * Number of the current photo, used by the picture callback as the file suffix and by
     * surfaceDestroyed as the upper bound of the files to delete; with 0, cleanup deletes nothing.
     */
    private int _cnt = 0;

    //撮影ボタンが押された時のカメラシャッターコールバック
    private Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            // With no JPEG data, nothing is written and TOOK_PHOTO is not dispatched.
            if (data == null) {
                return;
            }

            // Any failure here, including a failed decode or write, is only printed, and then no
            // event is sent.
            try {
                // 写真の格納先
                File photoFile = new File(((Activity) AppActivity.getActivity()).getFilesDir(),"photo" + _cnt + ".jpg");
                // The stream is closed at the end of this block, before the event is posted, so
                // listeners of TOOK_PHOTO find a complete file.
                try (FileOutputStream output = new FileOutputStream(photoFile)) {
                    // 撮影された画像をbyte配列からビットマップに変換
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                    // fileに保存
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                }

                ((Cocos2dxActivity)AppActivity.getActivity()).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        EventDispatcherUtil.dispatchEvent("TOOK_PHOTO");
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    CameraSurfaceView(Context context) {
        super(context);
        // Registering this view as its own holder callback lets the surface lifecycle open, size
        // and release the camera.
        getHolder().addCallback(this);

        setZOrderOnTop(false);
    }

    /**
     * Needs an open camera, that is, surfaceCreated must have run and surfaceDestroyed not yet;
     * the Camera API stops the preview after takePicture, so this resumes it.
     */
    public void restartPreview() {
        _camera.startPreview();
    }

    @Override
    public void setPhotoCnt(int photoCnt) {
        _cnt = photoCnt;
    }

    @Override
    public void takePhoto(int photoCnt) {
        // The count is stored before the shutter fires, so the asynchronous callback writes
        // photo<photoCnt>.jpg.
        setPhotoCnt(photoCnt);

        //カメラシャッター
        _camera.takePicture(null, null, mPictureCallback);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        if (_camera == null) {
            // カメラの台数を取得
            int numberOfCameras = Camera.getNumberOfCameras();

            // Camera 0 is used when no back-facing camera is found.
            int selectedCameraId = 0;
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

            // After the loop, cameraInfo holds the info of the chosen back camera if one was
            // found, otherwise that of the last camera queried; the shutter-sound check below
            // reads it.
            for(int i=0; i<numberOfCameras; i++) {
                // カメラの情報を取得
                Camera.getCameraInfo(i, cameraInfo);

                // デバイスの背面カメラを取得
                if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    selectedCameraId = i;
                    break;
                }
            }

            _camera = Camera.open(selectedCameraId);
            try {
                // If attaching the surface fails, the error is only printed and the camera stays
                // open.
                _camera.setPreviewDisplay(holder); // set the surface to be used for live preview
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean b = cameraInfo.canDisableShutterSound;
            if (b) {
                _camera.enableShutterSound(false); // シャッター音を切る
            }
        } else {
            // 既にカメラがある場合はプレビューを再開
            _camera.startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        /**
         * 全体の解像度を見てとるベストな解像度を自動計算する。
         */
        // デバイスのデフォルトのパラメータを取得
        Camera.Parameters parameters = _camera.getParameters();
        // デバイスのプレビューサイズのリスト(※従属関係有り)
        List<Camera.Size> psizes = new ArrayList<Camera.Size>();
        // それに紐づく写真サイズのリスト(※従属関係有り)
        List<Camera.Size> ssizes = new ArrayList<Camera.Size>();

        // 全体の解像度の中から、写真サイズとプレビューサイズに関係性のあるものをフィルター
        for (Camera.Size psize : parameters.getSupportedPreviewSizes()) {
            for (Camera.Size ssize : parameters.getSupportedPictureSizes()) {
                // Cross-multiplying compares aspect ratios exactly without floats, for example a
                // 1920x1080 preview and a 3840x2160 picture give 1920*2160 = 3840*1080 = 4147200.
                // Pairs are added in parallel, so a preview size can appear once per matching
                // picture size.
                if (psize.width * ssize.height == ssize.width * psize.height) {
                    psizes.add(psize);
                    ssizes.add(ssize);
                }
            }
        }

        // Ratio of the surface itself; a 1080x1920 portrait surface gives 0.5625.
        float ratio = (float)width/(float)height;

        int prevWidth = 0;
        Camera.Size psize = null;
        // 画面ピッタリでプレビューサイズを出してみる
        for (Camera.Size e: psizes) {
            // Keeps the widest preview no wider than MAX_WIDTH whose ratio is at least the
            // surface's; on a 2220x1080 surface (ratio about 2.06), a 1920x1080 preview (about
            // 1.78) is rejected.
            if (MAX_WIDTH>= e.width && e.width > prevWidth) {
                float r = (float)e.width/e.height;
                if(r >= ratio) {
                    prevWidth = e.width;
                    psize = e;
                }
            }
        }

        if (psize==null) {
            // 見つからなければ最大幅以内で最も大きいプレビューサイズ
            prevWidth = 0;
            for (Camera.Size e: psizes) {
                if (MAX_WIDTH>= e.width && e.width > prevWidth) {
                    prevWidth = e.width;
                    psize = e;
                }
            }
            if (psize==null) {
                // With none within MAX_WIDTH, keeps the camera's current preview size.
                psize = parameters.getPreviewSize();
            }
        }

        Camera.Size ssize = null;
        // そしてプレビューと同じサイズの写真を拾う
        for (Camera.Size e: ssizes) {
            // First preference is a picture of exactly the preview size; the first one in list
            // order wins.
            if (e.width==psize.width && e.height==psize.height) {
                ssize = e;
                break;
            }
        }

        if (ssize==null) {
            // そしてプレビューと同じ画角の写真を拾う
            prevWidth = 0;
            for (Camera.Size e: ssizes) {
                // Next, the widest picture within MAX_WIDTH whose aspect ratio matches the preview
                // exactly.
                if (MAX_WIDTH>= e.width && psize.width*e.height == e.width*psize.height && e.width > prevWidth) {
                    prevWidth = e.width;
                    ssize = e;
                }
            }

            if (ssize==null) {
                // 最大幅を超えるものから、プレビューと同じ画角で最も小さい写真を拾う
                prevWidth = Integer.MAX_VALUE;
                for (Camera.Size e: ssizes) {
                    // Above MAX_WIDTH, the smallest exact-ratio picture is taken, so the result
                    // stays as close to the limit as possible.
                    if (MAX_WIDTH < e.width && (psize.width*e.height == e.width*psize.height) && e.width < prevWidth) {
                        prevWidth = e.width;
                        ssize = e;
                    }
                }
            }
        }

        if (ssize==null) {
            // プレビューとほぼ同じ画角の写真を拾う
            prevWidth = Integer.MAX_VALUE;
            for (Camera.Size e: ssizes) {
                float r = (float)psize.width/psize.height;
                if (MAX_WIDTH>= e.width) {
                    // Tolerance of plus or minus 0.01 on the ratio; among these, the narrowest
                    // picture within MAX_WIDTH is kept.
                    if (r-0.01<=(float)e.width/e.height && (float)e.width/e.height<=r+0.01) {
                        if (e.width < prevWidth) {
                            prevWidth = e.width;
                            ssize = e;
                        }
                    }
                }
            }
        }

        if (ssize==null) {
            // 全写真サイズからプレビューとほぼ同じ画角の写真を拾う
            for (Camera.Size e: parameters.getSupportedPictureSizes()) {
                float r = (float)psize.width/psize.height;
                // No break and no width check, so the last near-matching size in list order is
                // kept, whatever its width.
                if (r-0.01<=(float)e.width/e.height && (float)e.width/e.height<=r+0.01) {
                    ssize = e;
                }
            }
        }

        if (ssize==null) {
            // 最低のサイズで再取得
            prevWidth = Integer.MAX_VALUE;
            for (Camera.Size e: parameters.getSupportedPictureSizes()) {
                // Last resort ignores the ratio and takes the narrowest supported picture within
                // MAX_WIDTH.
                if (MAX_WIDTH>= e.width && e.width < prevWidth) {
                    prevWidth = e.width;
                    ssize = e;
                }
            }
        }

        // プレビューサイズのセット
        parameters.setPreviewSize(psize.width, psize.height);
        // 写真サイズのセット
        parameters.setPictureSize(ssize.width, ssize.height);
        // カメラに設定
        _camera.setParameters(parameters);

        // Preview restarts only after the new sizes are applied.
        _camera.startPreview();

        ((Cocos2dxActivity)AppActivity.getActivity()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the GL thread so the engine receives the event on its own thread once
                // the preview is running with the new sizes.
                EventDispatcherUtil.dispatchEvent("cameraPreviewStart");
            }
        });
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        // Release order matters: the preview callback is cleared and the preview stopped before
        // release, and the field is nulled so the next surfaceCreated opens a new camera and
        // onVisibilityChanged skips it.
        _camera.setPreviewCallback(null);
        _camera.stopPreview();
        _camera.release();
        _camera = null;

        // Deletes photo1.jpg through photo<_cnt>.jpg; files that are missing are skipped.
        for (int i = 1; i <= _cnt; i++) {

            File photoFile = new File(((Activity) AppActivity.getActivity()).getFilesDir(),
                    "photo" + i + ".jpg");

            if (photoFile.exists()) {
                photoFile.delete();
            }
        }

        // 透明化していた背景を元に戻す
        Cocos2dxGLSurfaceView.getInstance().getHolder().setFormat(PixelFormat.RGBA_8888);

        ((Cocos2dxActivity)AppActivity.getActivity()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Sent after the camera is released and the files are deleted, so a listener can
                // act on a finished teardown.
                EventDispatcherUtil.dispatchEvent("waitingForSurfaceDestroyed");
            }
        });


    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // The null checks cover visibility changes that arrive before surfaceCreated or after
        // surfaceDestroyed.
        if (visibility == View.VISIBLE) {
            // 再表示
            if (_camera != null) _camera.startPreview();
        } else {
            // 非表示
            if (_camera != null) _camera.stopPreview();

        }
    }

}
