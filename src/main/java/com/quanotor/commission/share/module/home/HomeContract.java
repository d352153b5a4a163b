/*
 * Declares the three MVP roles of the home screen. HomeView is the screen that the presenter
 * drives: it shows banners and houses, updates the city, shows or hides login, and owns the page
 * counter that the presenter reads and writes through getPage and setPage. HomePresenter receives
 * raw Retrofit responses for the home page and for login, loads the house list, and opens the
 * other screens. HomeModel is typed on HomePresenter and issues the home-page and login requests
 * whose response types match the presenter's callbacks.
 */
package com.quanotor.commission.share.module.home;

import retrofit2.Response;

import com.quanotor.modulebase.api.ApiResponse;
import com.quanotor.modulebase.base.BasePresenter;
import com.quanotor.modulebase.base.BaseView;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.bean.ReqHomePage;
import com.quanotor.modulebase.bean.ReqLogin;
import com.quanotor.modulebase.bean.ResHomePage;
import com.quanotor.modulebase.bean.ResLogin;
import com.quanotor.modulebase.share.ShareHelper;

import java.util.List;

public interface HomeContract {

    interface HomeView extends BaseView<HomePresenter> {
        /**
         * The view holds the current page number, and the presenter uses getPage and setPage to
         * read and change it.
         */
        int getPage();

        void setLoginVisible(int visibility);

        void setCity(String cityName);

        void setPage(int page);

        void showBanners(List<ResHomePage.SaleBannerListBean> saleBannerListBeans);

        void showHouses(List<ResHomePage.SaleHouseListBean> saleHouseListBeans);

        void resetList();
    }

    abstract class HomePresenter extends MvpPresenter<HomeView> {
        /**
         * Takes the full Retrofit Response, so the HTTP status and the ApiResponse body are both
         * available to the implementation.
         */
        public abstract void loadHomeData(Response<ApiResponse<ResHomePage>> resource);

        /**
         * The unionId is passed alongside the login response so the result can be tied to the
         * account that was used.
         */
        public abstract void onLoginResult(String unionId, Response<ApiResponse<ResLogin>> response);

        public abstract void loadHouseList();

        public abstract void openSearch();

        public abstract void openCityPicker();

        public abstract void openLandList();

        public abstract void openFactoryList();

        public abstract void openSynthesisList();

        /**
         * saleType is a plain int. The fragment passes 0 from its rent and "more" entries and 1
         * from its sale entry.
         */
        public abstract void openPropertyList(int saleType);

        public abstract void openOfficeBuildingList();

        public abstract void openHouseDetail(String houseId);

        /**
         * Needs a ShareHelper as well as the banner bean. The fragment builds one with
         * ShareHelper.getInstance().init(activity) just before the call.
         */
        public abstract void openBanner(ShareHelper shareHelper, ResHomePage.SaleBannerListBean saleBannerListBean);

        public abstract void bindWechat(ShareHelper shareHelper);
    }

    abstract class HomeModel extends BasePresenter<HomePresenter> {
        public abstract void requestHomePage(ReqHomePage reqHomePage);

        public abstract void requestLogin(ReqLogin reqLogin);
    }
}
