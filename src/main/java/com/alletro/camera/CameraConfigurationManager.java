package com.alletro.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * Picks the preview size for the screen and sets the camera up for scanning.
 */
public class CameraConfigurationManager {

    /**
     * Larger frames only slow decoding down.
     */
    private static final int MAX_PREVIEW_PIXELS = 1920 * 1080;

    private final Context context;
    private Point cameraResolution;

    public CameraConfigurationManager(Context context) {
        this.context = context;
    }

    /**
     * Chooses the supported preview size whose shape is closest to the screen's (seen in
     * landscape, as the camera delivers frames), the larger one on a tie.
     */
    void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Long side over short side, so portrait and landscape screens give the same ratio, e.g.
        // 1080x2160 gives 2.0. Math.max(1, ...) keeps a zero-sized display from dividing by zero.
        float screenRatio = (float) Math.max(metrics.widthPixels, metrics.heightPixels)
                / Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels));
        // Falls back to the camera's current preview size when the list is null or every size is
        // skipped.
        Camera.Size best = parameters.getPreviewSize();
        float bestDiff = Float.MAX_VALUE;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Sizes over MAX_PREVIEW_PIXELS are never chosen. A zero height is skipped because
                // the ratio below would divide by it.
                if (size.width * size.height > MAX_PREVIEW_PIXELS || size.height == 0) {
                    continue;
                }
                float diff = Math.abs((float) size.width / size.height - screenRatio);
                // Ratios within 0.01 of the best count as a tie, and the bigger frame wins. For a
                // 2.0 screen, 1920x1080 (1.78, diff 0.22) beats 1280x720 (1.78, same diff) on
                // pixels.
                if (diff < bestDiff - 0.01f
                        || Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        cameraResolution = new Point(best.width, best.height);
    }

    void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        // initFromCameraParameters must have run first; cameraResolution is null until then.
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous focus is preferred, auto is the fallback, and otherwise the camera's own
        // focus mode is left as it is.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        // frames stay landscape; the preview on screen is turned to portrait
        camera.setDisplayOrientation(90);
    }

    /**
     * The preview size in the camera's landscape terms (x the longer side); null before a camera
     * was opened.
     */
    public Point getCameraResolution() {
        return cameraResolution;
    }
}
