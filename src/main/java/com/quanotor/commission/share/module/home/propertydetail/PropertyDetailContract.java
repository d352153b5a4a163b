package com.quanotor.commission.share.module.home.propertydetail;

import c.m;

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

    /**
     * The screen side. The data presenter fills it section by section and reads the house id back
     * from it.
     */
    interface PropertyDetailView extends BaseView<PropertyDetailPresenter> {
         void showTitle(String title);

         void showBanner(DetailBanner detailBanner);

         void showGeneralInfo(PropertyGeneralInfo propertyGeneralInfo);

         void showNotice(PropertyNotice propertyNotice);

         void showCommission(PropertyCommission propertyCommission);

         void showDetails(List<PropertyDetail> data);

         String getHouseId();

         void showImages(List<String> houseImage);

        /**
         * The four counts are passed together so all tabs are updated from one response.
         */
        void showTabCounts(int unitCount, int imageCount, int videoCount, int img360Count);

        void showLoading();
        void dismissLoading();
    }

    /**
     * Screen presenter. It starts requests and receives their results through the handle methods.
     */
    abstract class PropertyDetailPresenter extends MvpPresenter<PropertyDetailView> {

        public abstract void updateCityName(String cityId, String name);

        public abstract void setCityId(int cityId);

        public abstract void setHouseType(int houseType);

        public abstract void requestHouseDetail();

        public abstract void requestBanner();

        public abstract void handleHouseDetail(m<ApiResponse<ResHouseDetail>> resource);

        public abstract void requestGeneralInfo();

        public abstract void subscribeToCommission();

        public abstract void requestCommission();

        public abstract void share(ShareHelper shareHelper);

        public abstract void loadRecommend(String houseId);

        public abstract void handleHouseDetailMessage(m<ApiResponse<ResHouseDetailMessage>> resource);

        /**
         * The unionId is passed beside the login response so the handler can use the id the
         * request was made with.
         */
        public abstract void handleLogin(String unionId,m<ApiResponse<ResLogin>> resource);

        public abstract void handleSpecialLabels(List<ResDict> dicts);
    }

    /**
     * Here the attached "view" is the screen presenter, which receives every network result.
     */
    abstract class HouseDetailPresenter extends BasePresenter<PropertyDetailPresenter> {
        public abstract void getHouseDetail(ReqHouseDetail reqHouseDetail);

        public abstract void login(ReqLogin request);

        public abstract void getHouseDetailMessage(ReqHouseDetailMessage reqHouseDetailMessage);

        public abstract void loadSpecialLabels();
    }
}
