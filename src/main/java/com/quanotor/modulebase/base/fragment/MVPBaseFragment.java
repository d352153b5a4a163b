/*
 * Binds a presenter to the fragment's lifecycle: it is created and attached before the base setup
 * runs, started from initData, fed every EventBus event, and destroyed before the base teardown.
 * Navigator calls map onto the base openActivity helpers.
 */
package com.quanotor.modulebase.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.base.Navigator;

import org.greenrobot.eventbus.Subscribe;

public abstract class MVPBaseFragment<P extends MvpPresenter> extends BaseFragment implements Navigator {
    public P presenter;

    public abstract P createPresenter();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Must precede super.onActivityCreated, because that call runs initPage and thus initData,
        // which starts the presenter.
        presenter = createPresenter();
        if (null != presenter) {
            presenter.attachPresenter(this);
        }
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    protected void initData() {
        if (null != presenter) {
            presenter.start();
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(Object obj) {
        super.onEventMainThread(obj);
        if (null != presenter) {
            presenter.onEvent(obj);
        }
    }

    @Override
    public void onDestroy() {
        if (null != presenter) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void navigateTo(Class pClass) {
        openActivity(pClass);
    }

    @Override
    public void navigateTo(Class pClass, Bundle bundle) {
        openActivity(pClass, bundle);
    }

    @Override
    public void close() {
        // Finishes the host activity, so it must be called while the fragment is attached.
        getActivity().finish();
    }
}
