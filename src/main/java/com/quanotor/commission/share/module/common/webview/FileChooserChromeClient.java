/*
 * Passes WebView's file-chooser request to a callback supplied by the hosting screen, which
 * decides how files are picked. The callback's boolean goes back to WebView unchanged, where true
 * promises that the ValueCallback will be answered later.
 */
package com.quanotor.commission.share.module.common.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 处理选择照片
 */
public class FileChooserChromeClient extends WebChromeClient {
    private FileChooserCallback callback;

    public FileChooserChromeClient(FileChooserCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return this.callback.onFileChooser(webView, filePathCallback, fileChooserParams);
    }

    public interface FileChooserCallback {
        boolean onFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams);
    }
}
