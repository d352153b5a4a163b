/*
 * Lets presenters change screens through their view; MVPBaseActivity implements it by starting
 * activities and finishing itself.
 */
package com.quanotor.modulebase.base;

import android.os.Bundle;

/**
 * A view that can open another screen or close its own.
 */
public interface Navigator {
    void navigateTo(Class pClass);

    /**
     * The bundle reaches the target screen under the extra "args".
     */
    void navigateTo(Class pClass, Bundle bundle);

    void close();
}
