/*
 * Base RxJava Observer for ApiService calls. It shows an optional progress dialog on subscribe and
 * passes each response to handleResponse. A null response or body becomes an onFailure with
 * NULL_ERROR. Code 522 clears the stored login, removes the push alias and posts LogoutEvent and
 * TokenExpiredEvent, without calling onSuccess or onFailure. Every other body, whatever its code,
 * goes to onSuccess, so subclasses must check the code themselves. onError maps the throwable to
 * an ApiException, and the dialog is dismissed on error, on completion or on the early returns.
 */
package com.quanotor.modulebase.api;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;

import retrofit2.Response;

import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonParseException;
import com.quanotor.modulebase.event.LogoutEvent;
import com.quanotor.modulebase.event.TokenExpiredEvent;
import com.quanotor.modulebase.bean.UserBean;
import com.quanotor.modulebase.jpush.JpushUtils;
import com.quanotor.modulebase.util.PrefsHelper;

import java.io.IOException;
import java.io.Serializable;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 网络请求结果处理
 */
public abstract class ResultSubscriber<T extends Serializable> implements Observer<Response<ApiResponse<T>>> {
    /**
     * Stays null when no context is given, and then showing and dismissing do nothing.
     */
    private ProgressDialog progressDialog;

    public ResultSubscriber() {
    }

    public ResultSubscriber(Context context) {
        if (context != null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中，请稍等......");
        }
    }

    private void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * This method is final, so subclasses hook in through onSubscribed and the dialog is always
     * shown first.
     */
    @Override
    public final void onSubscribe(Disposable disposable) {
        showProgress();
        onSubscribed(disposable);
    }

    @Override
    public void onNext(Response<ApiResponse<T>> response) {
        handleResponse(response);// 处理网络请求
    }

    @Override
    public void onError(Throwable throwable) {
        // Only throwables that have a cause are logged.
        if (throwable.getCause() != null) {
            com.orhanobut.logger.Logger.e(throwable.getMessage());
        }

        ApiException ex;
        // The order matters. SocketTimeoutException and SocketException are both IOExceptions, so
        // they must be tested before the general IOException branch. Example: a
        // SocketTimeoutException gives code 1003 with the timeout text.
        if (throwable instanceof ClassCastException) {//类转换错误
            // The hashCode differs for each instance, so this code is not a stable constant.
            ex = new ApiException(throwable, throwable.hashCode());
            ex.setDisplayMessage("类转换错误");
        } else if (throwable instanceof SocketTimeoutException) {
            ex = new ApiException(throwable, ApiException.SOCKET_TIME_OUT);
            ex.setDisplayMessage("请求超时");
        } else if (throwable instanceof SocketException) {//客户端与服务器建立连接失败
            ex = new ApiException(throwable, throwable.hashCode());
            ex.setDisplayMessage("网络异常");
        } else if (throwable instanceof IOException) {
            ex = new ApiException(throwable, throwable.hashCode());
            ex.setDisplayMessage("当前无网络,请检查网络");
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException) {
            ex = new ApiException(throwable, ApiException.PARSE_ERROR);
            ex.setDisplayMessage("解析错误");
        } else if (throwable instanceof NullPointerException) {
            ex = new ApiException(throwable, ApiException.NULL_ERROR);
            ex.setDisplayMessage("空指针");
        } else {
            ex = new ApiException(throwable, ApiException.UNKNOWN);
            // getMessage() may be null; getDisplayMessage then returns its fallback text.
            ex.setDisplayMessage(throwable.getMessage());
        }
        dismissProgress();
        onFailure(ex);
    }

    public void handleResponse(Response<ApiResponse<T>> response) {
        // A null response or a null body() value fails with NULL_ERROR; here onFailure runs before
        // the dialog is dismissed.
        if (response == null || response.body() == null) {
            ApiException ex = new ApiException(new NullPointerException(), ApiException.NULL_ERROR);
            ex.setDisplayMessage("接口返回的数据有误，或是网页格式，或是无内容！");
            com.orhanobut.logger.Logger.e(ex.getDisplayMessage());
            onFailure(ex);
            dismissProgress();
            return;
        }

        if (response.body().getCode() == 522) {//522：清除登录状态并发送退出事件
            // Prefs are cleared before the events are posted, so a handler running on the posting
            // thread sees the logged-out state.
            PrefsHelper.saveUser(new UserBean());//清除用户信息
            PrefsHelper.setBindStore(false);
            PrefsHelper.clearCompanyInfo();
            PrefsHelper.setLogin(false);

            JpushUtils.deleteAlias(Utils.getApp().getApplicationContext());

            EventBus.getDefault().post(new LogoutEvent());

            EventBus.getDefault().post(new TokenExpiredEvent());
            dismissProgress();
            // On code 522 the caller receives neither onSuccess nor onFailure.
            return;
        }
        onSuccess(response);
    }

    @Override
    public void onComplete() {
        // On success the dialog stays up until this call; only onError and the early returns in
        // handleResponse close it earlier.
        dismissProgress();
    }

    public abstract void onSubscribed(Disposable d);

    public abstract void onSuccess(Response<ApiResponse<T>> response);

    public abstract void onFailure(ApiException e);

}
