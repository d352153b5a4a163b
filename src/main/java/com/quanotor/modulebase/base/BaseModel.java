package com.quanotor.modulebase.base;

/**
 * Base of a model; P is the presenter it reports to.
 */
public abstract class BaseModel<P> extends BasePresenter<P> {
}
