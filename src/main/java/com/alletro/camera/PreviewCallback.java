/*
 * Decodes barcodes from camera preview frames with ZBar. Each frame given to onPreviewFrame starts
 * a DecodeAsync task on the shared thread pool, which rotates the frame a quarter turn, crops it
 * to mCropRect and scans it. onPostExecute then either stops the preview and passes the first
 * decoded text to the listener, or asks mCameraManager for another frame, so decoding repeats
 * until something is found.
 */
package com.alletro.camera;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.alletro.listener.OnCaptureCallbackListener;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class PreviewCallback implements Camera.PreviewCallback {

  private static final String TAG = "PreviewCallback";

  private final CameraConfigurationManager configManager;
  private CameraManager mCameraManager;
  private OnCaptureCallbackListener mListener;

  private ImageScanner mImageScanner = null;
  /**
   * Scan region in rotated-image coordinates; while it is null, setCrop throws, the catch returns
   * null and another frame is requested.
   */
  private Rect mCropRect = null;

  public void setCropRect(Rect cropRect) {
    this.mCropRect = cropRect;
  }

  public PreviewCallback(CameraConfigurationManager configManager, OnCaptureCallbackListener listener,CameraManager cameraManager) {
    this.configManager = configManager;
    mCameraManager = cameraManager;
    mListener = listener;

    mImageScanner = new ImageScanner();
    // Scan lines are spaced three pixels apart in both directions, trading some detection for
    // speed.
    mImageScanner.setConfig(0, Config.X_DENSITY, 3);
    mImageScanner.setConfig(0, Config.Y_DENSITY, 3);
  }

  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
     Log.d(TAG,"onPreviewFrame: ");
    new DecodeAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,data);
  }

  /**
   * Decoding asynchronous
   */
  class DecodeAsync extends AsyncTask<byte[], Void,String> {

    @Override
    protected String doInBackground(byte[]... params) {
      try {
        byte[] data =  params[0];
        //  Pass the data from camera to zbar (ImageScanner)
        Point cameraResolution = configManager.getCameraResolution();
        if (cameraResolution != null) {
          Camera.Size size = mCameraManager.getPreviewSize();

        /*
        According to the screen orientation
        Here we need to rotate video data, such as screen rotated into portrait mode.
         */
          byte[] rotatedData = new byte[data.length];
          // Rotates clockwise: source pixel (x, y) goes to row x, column height-1-y of an image
          // that is height pixels wide. With width 4 and height 2, source index 0 lands at
          // 0*2+2-0-1 = 1. Only the first width*height bytes are read, as the 8-bit gray samples
          // that Y800 expects.
          for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++)
              rotatedData[x * size.height + size.height - y - 1] = data[x + y * size.width];
          }

        /*
        The data is swapped after rotation, so the width and height need to be swapped
         */
          int tmp = size.width;
          size.width = size.height;
          size.height = tmp;

          Image barcode = new Image(size.width, size.height, "Y800");
          barcode.setData(rotatedData);
          barcode.setCrop(mCropRect.left,mCropRect.top,mCropRect.width(),mCropRect.height());

          int result = mImageScanner.scanImage(barcode);

          String resultStr = null;

          if (result != 0) {
            SymbolSet syms = mImageScanner.getResults();
            // Only the first symbol is kept.
            for (Symbol sym : syms) {
              resultStr = sym.getData();
              break;
            }
          }
          return resultStr;

        } else {
          Log.d(TAG, "Got preview callback, but no handler or resolution available");
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return null;
    }

    @Override
    protected void onPostExecute(String resultStr) {
      super.onPostExecute(resultStr);
      // No text means no code was found, so one more frame is requested to keep the loop going.
      if (!TextUtils.isEmpty(resultStr)) {
        mCameraManager.stopPreview();
        mListener.handleDecode(resultStr);
      } else {
        mCameraManager.requestPreviewFrame();
      }
    }
  }
}
