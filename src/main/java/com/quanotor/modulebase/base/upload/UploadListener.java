package com.quanotor.modulebase.base.upload;

import com.b.a.b_2;

/**
 * Callback set for one upload run; only onUploadResult must be overridden, and every other hook
 * has a default body.
 */
public abstract class UploadListener {

    public abstract void onUploadResult(String result);

    public  void onUploadStart() {
        b_2.a("uploadStart");
    }

    public void onUploadFinished() {
        b_2.a("uploadFinished");
    }

    public void onUploadSuccess() {
        b_2.a("uploadSuccess");
    }

    public void onUploadError() {
        b_2.a("uploadError");
    }

    public void onUploadStop() {
        b_2.a("uploadStop");

    }

    public void onUploadTimeOut() {
        b_2.a("uploadTimeOut");
    }

}
