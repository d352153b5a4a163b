/*
 * Declares the view, model and presenter roles of the profile screen. The model, typed on the
 * presenter, requests user info and performs login. The presenter receives the raw Retrofit
 * responses through handleUserInfo and onLoginResult and handles taps on the avatar, bind store,
 * feedback and about rows. The view refreshes the profile header and shows the store binding text.
 */
package com.quanotor.commission.share.module.mine;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.base.BaseView;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.bean.ReqLogin;
import com.quanotor.modulebase.bean.ResLogin;
import com.quanotor.modulebase.bean.UserBean;
import com.quanotor.modulebase.share.ShareHelper;

public interface MineContract {


  interface  MineView extends BaseView<MinePresenter>{

      /**
       * Refreshes the profile header.
       */
      void refreshUserInfo();

      /**
       * MineFragment shows the given text as it is, so the caller must pass display text rather
       * than a code.
       */
      void showStoreName(String bindStatus);

  }


    abstract class MineModel extends BasePresenter<MinePresenter>{

       public abstract void requestUserInfo();

       public abstract void login(ReqLogin reqLogin);
    }

    abstract class MinePresenter extends MvpPresenter<MineView>{

        public abstract void handleUserInfo(Response<ApiResponse<UserBean>> resource);

        /**
         * MineFragment passes a ShareHelper that it has already initialised with the current
         * activity.
         */
        public abstract void onAvatarClick(ShareHelper shareHelper);

        /**
         * Takes the request's unionId together with the login response.
         */
        public abstract void onLoginResult(String unionId, Response<ApiResponse<ResLogin>> response);

        /**
         * Logged-out users reach this only after confirming the fragment's binding dialog.
         */
        public abstract void onBindStoreClick(ShareHelper shareHelper);

        public abstract void onFeedbackClick();

        public abstract void onAboutClick();
    }
}
