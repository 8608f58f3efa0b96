/*
 * Checks the camera flow in AppActivity with two fake cameras, recording events through
 * ShadowEventDispatcherUtil. Starting the camera puts a Camera2SurfaceView under the GL view's
 * parent, and the GL surface asks for TRANSLUCENT. Creating the view's surface opens camera "1"
 * and sends cameraPreviewStart. takePicture plus a frame posted to the view's ImageReader writes
 * the shadow's bytes to photoN.jpg in the files directory and sends TOOK_PHOTO. stopCamera removes
 * the view, and destroying the surface deletes the photo and sets the GL format back to RGBA_8888.
 */
package com.zensavio.vitamin.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.Image;
import android.media.ImageReader;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.ShadowEventDispatcherUtil;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEventDispatcherUtil.class, CameraTest.ShadowSurfaceImage.class})
public class CameraTest {
    // The bytes every captured frame carries; the saved file is compared with this exact array.
    static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};

    /** The camera's sensor: each frame it delivers to an ImageReader carries these JPEG bytes. */
    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class ShadowSurfaceImage extends org.robolectric.shadows.ShadowImageReader.ShadowSurfaceImage {
        @Implementation
        protected Image.Plane[] getPlanes() {
            // One plane whose buffer wraps JPEG. The buffer is made once per plane, so repeated
            // getBuffer calls share one position. The strides are 0 because only the raw bytes are
            // read.
            return new Image.Plane[] {new Image.Plane() {
                final ByteBuffer buffer = ByteBuffer.wrap(JPEG);
                @Override public int getRowStride() { return 0; }
                @Override public int getPixelStride() { return 0; }
                @Override public ByteBuffer getBuffer() { return buffer; }
            }};
        }
    }

    @Test
    public void previewStartsPhotoIsSavedAndStopDeletesIt() throws Exception {
        CameraManager manager = (CameraManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        // Camera "0" faces front and "1" faces back; the camera opened later is "1", the back one.
        shadowOf(manager).addCamera("0", front);
        shadowOf(manager).addCamera("1", back);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Events sent while the activity was being set up are dropped, so the lists below hold
        // only the camera's own events.
        ShadowEventDispatcherUtil.events.clear();

        CameraUtilInterface.startCameraOnBackground();
        // Runs the work the start posted to the main looper; only after this does the layout hold
        // the camera view.
        ShadowLooper.idleMainLooper();
        ViewGroup layout = (ViewGroup) Cocos2dxGLSurfaceView.getInstance().getParent();
        ViewGroup cameraLayout = (ViewGroup) layout.getChildAt(0);
        // Path to the view: the GL view's parent, then its first child (the camera layout), then
        // that layout's first child.
        Camera2SurfaceView view = (Camera2SurfaceView) cameraLayout.getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder gl = shadowOf(Cocos2dxGLSurfaceView.getInstance()).getFakeSurfaceHolder();
        // While the preview is up, the GL surface asks for TRANSLUCENT; the end of the test checks
        // that it goes back to RGBA_8888.
        assertEquals(PixelFormat.TRANSLUCENT, gl.getRequestedFormat());

        // The window system creates the view's surface.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // Robolectric creates no surfaces itself, so each registered callback is told by hand that
        // the surface exists.
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("cameraPreviewStart"), ShadowEventDispatcherUtil.events);
        // The opened camera sits in a private field, read by reflection.
        assertEquals("1", ((android.hardware.camera2.CameraDevice) ReflectionHelpers.getField(view, "_camera")).getId());

        CameraUtilInterface.takePicture();
        // The camera delivers the still frame to the capture target.
        Surface target = ((ImageReader) ReflectionHelpers.getField(view, "_imageReader")).getSurface();
        // Locking and posting a canvas queues a frame on the reader, whose image the shadow fills
        // with JPEG.
        Canvas canvas = target.lockCanvas(null);
        target.unlockCanvasAndPost(canvas);
        ShadowLooper.idleMainLooper();
        File photo = new File(CameraUtilInterface.getPhotoPath());
        // The file name is "photo" plus digits plus ".jpg", in the activity's files directory.
        assertTrue(photo.getName().matches("photo\\d+\\.jpg"));
        assertEquals(activity.getFilesDir(), photo.getParentFile());
        assertArrayEquals(JPEG, Files.readAllBytes(photo.toPath()));
        assertEquals(Arrays.asList("cameraPreviewStart", "TOOK_PHOTO"), ShadowEventDispatcherUtil.events);

        CameraUtilInterface.stopCamera();
        ShadowLooper.idleMainLooper();
        // stopCamera empties the camera layout at once, but the photo is still there until the
        // surface is destroyed.
        assertEquals(0, cameraLayout.getChildCount());
        // Destroying the surface is what leads to deleting the photo and restoring the GL format.
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceDestroyed(holder);
        ShadowLooper.idleMainLooper();
        assertFalse(photo.exists());
        assertEquals(PixelFormat.RGBA_8888, gl.getRequestedFormat());
        // The third event is sent on the way to stopping, after the two checked above.
        assertEquals("waitingForSurfaceDestroyed", ShadowEventDispatcherUtil.events.get(2));
    }
}
