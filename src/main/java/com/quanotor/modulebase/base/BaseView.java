package com.quanotor.modulebase.base;

/**
 * Base of the screen contracts' views. T is left unbounded: it is normally the presenter type.
 */
public interface BaseView<T> extends MessageView, Navigator {
}
