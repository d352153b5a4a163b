/*
 * Declares the three roles of the unit-detail screen: the view that the activity implements, the
 * presenter that reacts to view clicks and to loaded data, and the model that makes the network
 * requests. The model reports back through two callbacks. onDetailLoaded receives up to three
 * responses from a chained load. onLoginResult receives the union id used for the login together
 * with the server's reply.
 */
package com.quanotor.commission.share.module.home.propertydetail.unitdetail;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.base.BaseView;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.bean.DetailBanner;
import com.quanotor.modulebase.bean.ReqLogin;
import com.quanotor.modulebase.bean.ReqUnitDetail;
import com.quanotor.modulebase.bean.ResHouseDetail;
import com.quanotor.modulebase.bean.ResHouseType;
import com.quanotor.modulebase.bean.ResLogin;
import com.quanotor.modulebase.bean.ResUnitDetail;
import com.quanotor.modulebase.bean.UnitDetail;
import com.quanotor.modulebase.share.ShareHelper;

import java.util.List;

public interface UnitDetailContract {
    interface UnitDetailView extends BaseView<UnitDetailPresenter> {
        /**
         * Returns the unit id to load. It may be null when the screen has no arguments.
         */
        String getUnitId();

      /**
       * Builds the image banner and adds it to the list as header rows.
       */
      void showBanner(DetailBanner detailBanner);

        void showDarkTitleBar();

        /**
         * Removes the header rows that showBanner added.
         */
        void removeBannerHeader();

        /**
         * visibility is a View visibility constant for the add-customer area; the other three are
         * resource ids that the view resolves.
         */
        void setBottomBarStyle(int visibility, @ColorRes int txtColor, @DrawableRes int icon, @DrawableRes int background);

        void showUnitDetails(List<UnitDetail> unitDetails);

      /**
       * Stores the number and dials it once the call permission is granted.
       */
      void callPhone(String phoneNumber);
    }

    abstract class UnitDetailPresenter extends MvpPresenter<UnitDetailView> {
      public abstract void onPropertyInfoClick();

      public abstract void onCommissionClick();

      /**
       * Takes the id of the similar unit type chosen in the list.
       */
      public abstract void onHouseTypeClick(String houseTypeId);

      public abstract void onAddressClick();

      public abstract void onAddCustomerClick();

      public abstract void onSimilarTitleClick();

      public abstract void onContactClick();

      public abstract void onShareClick();

      /**
       * position is the 0-based index of the tapped banner image.
       */
      public abstract void onBannerClick(int position);

      /**
       * Receives a share helper already initialised with the activity, used for the account
       * binding.
       */
      public abstract void requestBinding(ShareHelper shareHelper);

      /**
       * houseDetail and matchUnit may be null. A null response means an earlier reply carried no
       * data, so the later requests were never sent.
       */
      public abstract void onDetailLoaded(Response<ApiResponse<ResUnitDetail>> unitDetail,
                                          Response<ApiResponse<ResHouseDetail>> houseDetail,
                                          Response<ApiResponse<ResHouseType>> matchUnit);

    /**
     * unionId is the one sent in the login request, so the reply can be matched to that account.
     */
    public abstract void onLoginResult(String unionId, Response<ApiResponse<ResLogin>> response);

    }

    /**
     * Implementations call back through a presenter field and register subscriptions with
     * addDisposable, both of which come from BasePresenter.
     */
    abstract class UnitDetailModel extends BasePresenter<UnitDetailPresenter> {
      /**
       * Starts the chained unit, house and matching-unit load, which ends in onDetailLoaded.
       */
      public abstract void requestUnitDetail(ReqUnitDetail reqUnitDetail);

      /**
       * Sends the login request; the reply goes to onLoginResult.
       */
      public abstract void requestLogin(ReqLogin reqLogin);
    }

}
