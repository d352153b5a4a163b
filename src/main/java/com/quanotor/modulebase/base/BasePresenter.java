/*
 * Shared base of presenters and models: each keeps the object above it and a container of its
 * running Rx subscriptions. The owner calls attachPresenter, then start; requests registered
 * through addDisposable are cancelled together by detach or onDestroy.
 */
package com.quanotor.modulebase.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the object it reports to (a model's presenter, or a presenter's view) in presenter, and the
 * requests it has running. detach cancels those requests and lets go of presenter.
 */
public abstract class BasePresenter<V> {
    protected V presenter;
    /**
     * clear is used rather than dispose, so the container stays usable and a reattached instance
     * can add new requests afterwards.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void attachPresenter(V presenter) {
        this.presenter = presenter;
    }

    /**
     * Null before attachPresenter and after detach.
     */
    public V getView() {
        return presenter;
    }

    /**
     * The context for progress dialogs: the attached Activity, a Fragment's Activity, or the
     * context of an attached presenter. Null when nothing is attached.
     */
    public Context getContext() {
        // Recurses up the chain, e.g. model to presenter to Fragment yields the Fragment's
        // Activity.
        if (presenter instanceof BasePresenter) {
            return ((BasePresenter) presenter).getContext();
        }
        if (presenter instanceof Fragment) {
            // Null while the Fragment is detached from its Activity.
            return ((Fragment) presenter).getActivity();
        }
        return (Context) presenter;
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Cancels the running requests; the object stays attached.
     */
    public void clearDisposables() {
        disposables.clear();
    }

    /**
     * Called once the view is attached and its views are set up.
     */
    public void start() {
    }

    /**
     * Receives every EventBus event that the attached screen receives.
     */
    public void onEvent(Object event) {
    }

    public void detach() {
        disposables.clear();
        presenter = null;
    }

    /**
     * Called when the attached screen is destroyed.
     */
    public void onDestroy() {
        detach();
    }
}
