/*
 * Drives one camera through the Camera2 callback chain, with every callback on the main-thread
 * handler. surfaceCreated picks a camera and makes a JPEG ImageReader. onOpened then creates a
 * capture session over the preview surface and the reader, and onConfigured starts a repeating
 * preview and sends cameraPreviewStart. takePhoto fires one still capture into the reader, whose
 * listener writes the file under the current count and sends TOOK_PHOTO. Events reach the native
 * game on its GL thread. _camera, _session and _imageReader are shared by these steps and are
 * cleared on loss or destroy.
 */
package com.zensavio.vitamin.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.SurfaceHolder;

import com.zensavio.gpublib.EventDispatcherUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Camera2 preview view (API 23 and above), the counterpart of CameraSurfaceView. It opens the back camera when its
 * surface is created and previews on it; takePhoto writes a JPEG to filesDir/photo&lt;cnt&gt;.jpg; on destroy it closes
 * the camera and deletes the saved photos. It sends the same events as the Camera1 view.
 */
@TargetApi(23)
public class Camera2SurfaceView extends AbstractCameraSurfaceView implements SurfaceHolder.Callback {

    // プレビュー・写真サイズの最大幅
    private static final int MAX_WIDTH = 1920;

    /**
     * Also used as a Cocos2dxActivity: it is cast to that so events can be posted with
     * runOnGLThread.
     */
    private final Activity activity;
    // Camera callbacks run on the UI thread, like the surface callbacks.
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set in onOpened and cleared on disconnect, error and destroy, each time together with the
     * session that depends on it.
     */
    private CameraDevice _camera;
    private CameraCaptureSession _session;
    private ImageReader _imageReader;
    /**
     * Number used in the next saved file name. surfaceDestroyed also deletes photo files 1 up to
     * this number.
     */
    private int _cnt = 0;

    public Camera2SurfaceView(Activity activity) {
        super(activity);
        this.activity = activity;
        getHolder().addCallback(this);

        // Keeps the preview surface behind its window rather than on top, so views above it are
        // drawn over it.
        setZOrderOnTop(false);
    }

    @Override
    public void setPhotoCnt(int photoCnt) {
        _cnt = photoCnt;
    }

    @Override
    public void takePhoto(int photoCnt) {
        // The count is set before the shutter so the image is saved under this number.
        setPhotoCnt(photoCnt);
        // Returns silently before the camera is open and the session configured, so an early call
        // takes no photo and sends no event.
        if (_camera == null || _session == null) {
            return;
        }
        try {
            CaptureRequest.Builder builder = _camera.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            // Only the reader is a target, so the still frame goes to savePhoto and not to the
            // preview.
            builder.addTarget(_imageReader.getSurface());
            // No capture callback is given; the result is noticed only through the reader's
            // image-available listener.
            _session.capture(builder.build(), null, handler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A surface recreated while the camera is still open skips reopening. startPreview then
        // does nothing if the session is gone.
        if (_camera != null) {
            // 既にカメラがある場合はプレビューを再開
            startPreview();
            return;
        }
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] ids = manager.getCameraIdList();
            // A device without cameras leaves the camera and session null, so takePhoto does
            // nothing on it.
            if (ids.length == 0) {
                return;
            }
            // Camera 0 is used when no back-facing camera is found.
            String selectedId = ids[0];
            for (String id : ids) {
                // The first back-facing camera in list order wins.
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    selectedId = id;
                    break;
                }
            }
            Size size = pictureSize(manager.getCameraCharacteristics(selectedId));
            // Up to 2 images may be held at once; savePhoto closes each image it acquires.
            _imageReader = ImageReader.newInstance(size.getWidth(), size.getHeight(), ImageFormat.JPEG, 2);
            _imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {
                    savePhoto(reader);
                }
            }, handler);
            // Opening is asynchronous: the state callbacks below arrive later on the main handler.
            // A missing camera permission shows up as the SecurityException caught below.
            manager.openCamera(selectedId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    _camera = camera;
                    createSession();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    // On disconnect or error the device is closed and both references are cleared,
                    // so a later takePhoto returns at once. The reader stays until
                    // surfaceDestroyed.
                    camera.close();
                    _camera = null;
                    _session = null;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    _camera = null;
                    _session = null;
                }
            }, handler);
        } catch (CameraAccessException | SecurityException e) {
            e.printStackTrace();
        }
    }

    // The widest JPEG size within MAX_WIDTH, else the smallest one; the view's size when the camera lists none.
    private Size pictureSize(CameraCharacteristics characteristics) {
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = map == null ? null : map.getOutputSizes(ImageFormat.JPEG);
        Size best = null;
        if (sizes != null) {
            for (Size s : sizes) {
                // First pass: the widest size no wider than MAX_WIDTH. Example: sizes 4032, 1920
                // and 640 wide give 1920.
                if (s.getWidth() <= MAX_WIDTH && (best == null || s.getWidth() > best.getWidth())) best = s;
            }
            for (Size s : sizes) {
                // Changes the result only when nothing fit, so best is null or wider than
                // MAX_WIDTH; it then settles on the narrowest size. Sizes 4032 and 2560 wide give
                // 2560.
                if (best == null || (best.getWidth() > MAX_WIDTH && s.getWidth() < best.getWidth())) best = s;
            }
        }
        // ImageReader needs positive dimensions, so the fallback never has a zero side: before
        // layout getWidth is 0, which gives 1.
        return best != null ? best : new Size(Math.max(1, getWidth()), Math.max(1, getHeight()));
    }

    private void createSession() {
        try {
            // The session must list every surface a later request targets, so both the preview
            // surface and the reader's surface are given here.
            _camera.createCaptureSession(Arrays.asList(getHolder().getSurface(), _imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession session) {
                            _session = session;
                            startPreview();
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession session) {
                            // A failed configuration leaves _session null, so no preview starts
                            // and takePhoto does nothing.
                            session.close();
                        }
                    }, handler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private void startPreview() {
        // Also called from surfaceCreated when the camera already exists; without a session it
        // returns and sends no event.
        if (_session == null) {
            return;
        }
        try {
            CaptureRequest.Builder builder = _camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            builder.addTarget(getHolder().getSurface());
            _session.setRepeatingRequest(builder.build(), null, handler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            return;
        }
        ((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                EventDispatcherUtil.dispatchEvent("cameraPreviewStart");
            }
        });
    }

    private void savePhoto(ImageReader reader) {
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }
        try {
            // A JPEG image has a single plane that holds the whole compressed file, so its bytes
            // are written out as they are.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data);
            // 写真の格納先
            try (FileOutputStream output = new FileOutputStream(new File(activity.getFilesDir(), "photo" + _cnt + ".jpg"))) {
                output.write(data);
            }

            ((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    EventDispatcherUtil.dispatchEvent("TOOK_PHOTO");
                }
            });
        } catch (Exception e) {
            // Any failure, including the file write, is logged and no TOOK_PHOTO is sent.
            e.printStackTrace();
        } finally {
            // Each acquired image must be closed to free its slot in the reader's 2-image queue.
            image.close();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Everything is released so the next surfaceCreated opens a fresh camera.
        if (_session != null) {
            // The session is closed before the camera device it belongs to.
            _session.close();
            _session = null;
        }
        if (_camera != null) {
            _camera.close();
            _camera = null;
        }
        if (_imageReader != null) {
            _imageReader.close();
            _imageReader = null;
        }

        // Deletes photo1.jpg up to photo_cnt.jpg.
        for (int i = 1; i <= _cnt; i++) {
            File photoFile = new File(activity.getFilesDir(), "photo" + i + ".jpg");
            if (photoFile.exists()) {
                photoFile.delete();
            }
        }

        // 透明化していた背景を元に戻す
        Cocos2dxGLSurfaceView.getInstance().getHolder().setFormat(PixelFormat.RGBA_8888);

        ((Cocos2dxActivity) AppActivity.getActivity()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                EventDispatcherUtil.dispatchEvent("waitingForSurfaceDestroyed");
            }
        });
    }
}
