/*
 * Declares the three roles of the property detail screen and how they call one another. DetailView
 * is the screen that the PropertyDetailPresenter drives through its show methods. The presenter
 * asks a HouseDetailPresenter for data, and that data-side class sends the requests and calls the
 * presenter's handle methods with the responses, which the presenter turns into view updates.
 * Click and tab callbacks go from the view to the presenter.
 */
package com.quanotor.commission.share.module.home.propertydetail;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.base.BaseView;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.bean.DetailBanner;
import com.quanotor.modulebase.bean.PropertyCommission;
import com.quanotor.modulebase.bean.PropertyDetail;
import com.quanotor.modulebase.bean.PropertyGeneralInfo;
import com.quanotor.modulebase.bean.PropertyNotice;
import com.quanotor.modulebase.bean.ReqHouseDetail;
import com.quanotor.modulebase.bean.ReqHouseDetailMessage;
import com.quanotor.modulebase.bean.ReqLogin;
import com.quanotor.modulebase.bean.ResDict;
import com.quanotor.modulebase.bean.ResHouseDetail;
import com.quanotor.modulebase.bean.ResHouseDetailMessage;
import com.quanotor.modulebase.bean.ResLogin;
import com.quanotor.modulebase.share.ShareHelper;

import java.util.List;

public interface PropertyDetailContract {

    interface DetailView extends BaseView<PropertyDetailPresenter> {
         void showBanner(DetailBanner detailBanner);

         void showGeneralInfo(PropertyGeneralInfo propertyGeneralInfo);

         void showNotice(PropertyNotice propertyNotice);

         void showCommission(PropertyCommission propertyCommission);

         void showItems(List<PropertyDetail> data);

         void showTabs(List<String> tabs);

         String getHouseId();

         void setBottomBarStyle(int visibility, int colorId, int imageResId, int layoutBg);

         void callPhone(String phoneNumber);

        /**
         * Removes the headers, so that a reload does not add them twice.
         */
        void removeHeaders();
        void onTokenExpired();
    }

    abstract class PropertyDetailPresenter extends MvpPresenter<DetailView> {

        /**
         * Receives the raw Retrofit response, so checking its success flag and body is up to the
         * implementation.
         */
        public abstract void handleHouseDetail(Response<ApiResponse<ResHouseDetail>> resource);

        public abstract void share();

        public abstract void setShareHelper(ShareHelper shareHelper);

        public abstract void onReportClick();

        public abstract void onContactClick();

        public abstract void onTabSelected(int position);

        public abstract void onCommissionClick();

        public abstract void onUnitClick(String unitId);

        public abstract void onAnnouncementClick();

        public abstract void onLocationClick(String lat, String lng);

        public abstract void onBannerClick(int position);

        public abstract void handleHouseDetailMessage(Response<ApiResponse<ResHouseDetailMessage>> resource);

        /**
         * unionId is passed separately from the response; the data side takes it from the original
         * login request.
         */
        public abstract void handleLogin(String unionId,Response<ApiResponse<ResLogin>> resource);

        /**
         * May arrive synchronously during loadSpecialLabels when the preference cache has entries,
         * or later from a network response.
         */
        public abstract void handleSpecialLabels(List<ResDict> dicts);
    }

    /**
     * Typed to PropertyDetailPresenter so that its implementation can reach the presenter's handle
     * methods and context when a response arrives.
     */
    abstract class HouseDetailPresenter extends BasePresenter<PropertyDetailPresenter> {
        public abstract void getHouseDetail(ReqHouseDetail reqHouseDetail);

        public abstract void login(ReqLogin request);

        public abstract void getHouseDetailMessage(ReqHouseDetailMessage reqHouseDetailMessage);

        public abstract void loadSpecialLabels();
    }
}
