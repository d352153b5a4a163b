package com.quanotor.modulebase.base;

/**
 * Base of the screen presenters; V is the view they drive.
 */
public abstract class MvpPresenter<V> extends BasePresenter<V> {
}
