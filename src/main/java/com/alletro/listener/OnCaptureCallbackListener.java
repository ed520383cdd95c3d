/*
 * Receives the text decoded from a scanned code.
 */
package com.alletro.listener;

public interface OnCaptureCallbackListener {
   void handleDecode(String result);
}
