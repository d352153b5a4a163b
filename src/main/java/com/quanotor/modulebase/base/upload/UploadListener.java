/*
 * Receives upload progress callbacks; only onUploadResult, given each final URL, must be
 * implemented, and the other hooks just log unless overridden.
 */
package com.quanotor.modulebase.base.upload;

import com.orhanobut.logger.Logger;

public abstract class UploadListener {

    public abstract void onUploadResult(String result);

    public  void onUploadStart() {
        Logger.d("uploadStart");
    }

    public void onUploadFinished() {
        Logger.d("uploadFinished");
    }

    public void onUploadSuccess() {
        Logger.d("uploadSuccess");
    }

    public void onUploadError() {
        Logger.d("uploadError");
    }

    public void onUploadStop() {
        Logger.d("uploadStop");

    }

    public void onUploadTimeOut() {
        Logger.d("uploadTimeOut");
    }

}
