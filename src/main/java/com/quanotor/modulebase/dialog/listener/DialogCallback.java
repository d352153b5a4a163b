/*
 * Single-method callback invoked when a dialog's action is confirmed.
 */
package com.quanotor.modulebase.dialog.listener;

/**
 * Dialog回调
 */
public interface DialogCallback {
    void onConfirm();
}
