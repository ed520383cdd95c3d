package com.alletro.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.alletro.listener.OnCaptureCallbackListener;

import java.io.IOException;

/**
 * Owns the back camera for the scan screen and feeds preview frames, one at a time, to the
 * decoder in PreviewCallback.
 */
public class CameraManager {

    private final CameraConfigurationManager configManager;
    private final PreviewCallback previewCallback;
    private Camera camera;
    private boolean previewing;

    public CameraManager(Context context, OnCaptureCallbackListener listener) {
        configManager = new CameraConfigurationManager(context);
        previewCallback = new PreviewCallback(configManager, listener, this);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Opens the back camera and shows its preview on the holder's surface.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // An already open camera is reused. Calling again only re-binds the surface and re-applies
        // the parameters.
        Camera theCamera = camera;
        if (theCamera == null) {
            // Camera.open() returns null when the device has no back-facing camera.
            theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException("No back-facing camera");
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);
        // The order matters: setDesiredCameraParameters reads the resolution that
        // initFromCameraParameters picks.
        configManager.initFromCameraParameters(theCamera);
        configManager.setDesiredCameraParameters(theCamera);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // Stopping first clears any pending frame request, so no frame reaches the decoder
            // after release.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized Camera getCamera() {
        return camera;
    }

    public void setCropRect(Rect cropRect) {
        previewCallback.setCropRect(cropRect);
    }

    public synchronized void startPreview() {
        // The previewing flag makes repeated start or stop calls no-ops.
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // The one-shot request is dropped before stopping, so a frame asked for earlier is not
            // delivered.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Asks for the next preview frame; it goes to the decoder.
     */
    public synchronized void requestPreviewFrame() {
        if (camera != null && previewing) {
            // The callback is one-shot, so every frame must be asked for again. No request is made
            // while the preview is stopped.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public Point getCameraResolution() {
        return configManager.getCameraResolution();
    }

    /**
     * A new Size each call, as the decoder swaps its sides; null once the camera is closed.
     */
    public synchronized Camera.Size getPreviewSize() {
        Point resolution = configManager.getCameraResolution();
        // Also null before the first openDriver, while no resolution has been chosen.
        if (camera == null || resolution == null) {
            return null;
        }
        return camera.new Size(resolution.x, resolution.y);
    }
}
