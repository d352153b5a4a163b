/*
 * Binds a property unit's detail screen from a list of UnitDetail rows, one row type per section:
 * main price info, general attributes, commission rules, property and traffic info, a title for
 * similar units, and the similar units themselves. The constructor pairs each type constant with a
 * layout, convert hands every row to convertItem, and convertItem switches on the view type to
 * call one bind method per section. Rows are recycled, so the section binders clear their
 * LinearLayout containers and refill them with freshly inflated child views on every bind. Most
 * text depends on two codes, rent or sale (0 rent, 1 sale) and house type 0 to 3, which choose the
 * layouts, units and price arithmetic. Taps on the title, address image, property row, commission
 * row and login button are registered with addOnClickListener, so the host's child-click listener
 * receives them.
 */
package com.quanotor.commission.share.module.home.propertydetail.unitdetail;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.bean.HouseTypeListBean;
import com.quanotor.modulebase.bean.PropertyCommission;
import com.quanotor.modulebase.bean.SaleCommissionTypeListBean;
import com.quanotor.modulebase.bean.UnitDetail;
import com.quanotor.modulebase.util.CommissionTextFormatter;
import com.quanotor.modulebase.util.DecimalMath;
import com.quanotor.modulebase.util.ImageLoader;
import com.quanotor.modulebase.util.NumberFormatUtil;
import com.quanotor.modulebase.util.PrefsHelper;

import java.util.List;

/**
 * 房源详情数据适配器，包括以下几个模块
 * 1. 基本信息 区别：租 0 ，售 1
 * 2. 基本属性 区别：写字楼 0 、厂房 1、土地 2、商住 3
 * 3. 佣金规则
 * 4. 物业信息 区别：公交：--
 * 5. 同户型分割标题
 * 6. 同户型
 */
public class UnitDetailAdapter extends BaseMultiItemQuickAdapter<UnitDetail, BaseViewHolder> {
    /**
     * The list is handed to the base multi-item adapter. Each type constant is paired with the
     * layout inflated for rows of that type, and a row can only be shown if its type is one of
     * these six.
     */
    public UnitDetailAdapter(List<UnitDetail> data) {
        super(data);
        //基本信息 区别：租0，售1
        addItemType(UnitDetail.UNIT_DETAIL_MAIN_INFO, R.layout.item_unit_main_info);
        //基本属性 区别：写字楼0、厂房1、土地2、商住3
        addItemType(UnitDetail.UNIT_DETAIL_GENERAL_INFO, R.layout.item_unit_general_info);
        //佣金规则
        addItemType(UnitDetail.UNIT_DETAIL_COMMISSION, R.layout.item_property_commission);
        //物业信息
        addItemType(UnitDetail.UNIT_DETAIL_PROPERTY_DETAIL, R.layout.item_unit_property_detail);
        //同户型分割标题
        addItemType(UnitDetail.UNIT_DETAIL_SIMILARLIST_TITLE, R.layout.item_unit_detail_similar_title);
        //同户型
        addItemType(UnitDetail.UNIT_DETAIL_SIMILARLIST_ITEM, R.layout.item_house_type_list);

    }

    /**
     * convert only delegates. Because convertItem is protected, a subclass can override the
     * dispatch without overriding convert.
     */
    @Override
    protected void convert(BaseViewHolder helper, UnitDetail item) {
        convertItem(helper, item);
    }

    protected void convertItem(BaseViewHolder helper, UnitDetail item) {
        // The view type comes from the row's item type. An unknown type reaches default and binds
        // nothing.
        switch (helper.getItemViewType()) {
            case UnitDetail.UNIT_DETAIL_MAIN_INFO:
                bindMainInfo(helper, item);
                break;
            case UnitDetail.UNIT_DETAIL_GENERAL_INFO:
                bindGeneralInfo(helper, item);
                break;
            case UnitDetail.UNIT_DETAIL_COMMISSION:
                bindCommission(helper, item);
                break;
            case UnitDetail.UNIT_DETAIL_PROPERTY_DETAIL:
                bindPropertyInfo(helper, item);
                break;
            case UnitDetail.UNIT_DETAIL_SIMILARLIST_TITLE:
                bindSimilarTitle(helper, item);
                break;
            case UnitDetail.UNIT_DETAIL_SIMILARLIST_ITEM:
                bindHouseTypeItem(helper, item);
                break;
            default:
                break;
        }
    }

    /**
     * 同户型item绑定
     */
    private void bindHouseTypeItem(BaseViewHolder helper, UnitDetail item) {
        // The bean and its getSaleHouse() are dereferenced without checks on both branches below,
        // so both must be non-null for these rows.
        HouseTypeListBean bean = item.getHouseTypeListBean();
        // For example, an office unit with decorate code 2 and area 120 gets the title "精装·120㎡".
        helper.setText(R.id.tv_title_house_type_item, houseTypeTitle(item.getHouseType(), bean));
        // The rent/sale code is passed first. For example, a rented office with price 3.5 shows
        // "3.5元/㎡·月".
        helper.setText(R.id.tv_price_house_type_item, houseTypePrice(item.getRentSaleType(), item.getHouseType(), bean));
        View commissionInfo = helper.getView(R.id.ll_commission_info_house_type_item);
        // Visibility is set on both branches because a recycled holder keeps whatever state its
        // previous row left.
        if (PrefsHelper.isLogin()) {
            commissionInfo.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_content_commission_property_list_item, CommissionTextFormatter.formatCommissions(bean.getSaleCommissionType()));
        } else {
            commissionInfo.setVisibility(View.GONE);
        }
        //暂时不做处理
        helper.setText(R.id.tv_match_info_house_type_item, "");
        helper.setVisible(R.id.tv_match_info_house_type_item, false);
        //过滤掉标题 就是底部信息显示
        if (item.getHouseType() == 0) {
            helper.setText(R.id.tv_line_1_house_type_item, bean.getSaleHouse().getHouseTitle());
            helper.setText(R.id.tv_line_2_house_type_item, bean.getSaleHouse().getTrafficSimple());
        } else {
            helper.setText(R.id.tv_line_1_house_type_item, bean.getSaleHouse().getHouseTitle());
            helper.setText(R.id.tv_line_2_house_type_item, bean.getSaleHouse().getCityName() + bean.getSaleHouse().getAreaName());
        }

        // With no image URL, a placeholder drawable is chosen by house type, and type 3 reuses the
        // workshop icon. Any other house type sets no image here.
        if (TextUtils.isEmpty(bean.getHouseImg()) || bean.getHouseImg() == null) {
            switch (item.getHouseType()) {
                case 0:
                    helper.setImageResource(R.id.iv_pic_house_type_item, R.drawable.itemlistpage_occupancychart_officebuilding_icon);
                    break;
                case 1:
                    helper.setImageResource(R.id.iv_pic_house_type_item, R.drawable.itemlistpage_occupancychart_workshop_icon);
                    break;
                case 2:
                    helper.setImageResource(R.id.iv_pic_house_type_item, R.drawable.itemlistpage_occupancychart_land_icon);
                    break;
                case 3:
                    helper.setImageResource(R.id.iv_pic_house_type_item, R.drawable.itemlistpage_occupancychart_workshop_icon);
                    break;
            }
        } else {
            // A non-empty URL is loaded through ImageLoader into the same ImageView that the
            // placeholders use.
            ImageLoader.loadImage(mContext, bean.getHouseImg(), (ImageView) helper.getView(R.id.iv_pic_house_type_item));
        }

    }

    /**
     * 同户型标题绑定
     */
    private void bindSimilarTitle(BaseViewHolder helper, UnitDetail item) {
        UnitDetail.SimilarTitle bean = item.getSimilarTitleBean();
        // The whole title row is clickable, and the host tells which view was tapped by its id.
        helper.addOnClickListener(R.id.rl_similar_title);
        // The count gets the suffix 套, so 5 similar units show "5套".
        helper.setText(R.id.tv_number, bean.getNumber() + "套");
    }

    /**
     * 物业信息绑定
     */
    private void bindPropertyInfo(BaseViewHolder helper, UnitDetail item) {
        UnitDetail.PropertyInfoBean bean = item.getPropertyInfoBean();
        helper.setText(R.id.tv_property_name, bean.getPropertyName());
        helper.setText(R.id.tv_address, bean.getPropertyAddress());


        ImageView imageView = helper.getView(R.id.iv_address);
        // The map thumbnail is loaded from a URL that the bean supplies, not built here.
        ImageLoader.loadImage(mContext, bean.getLngLatImageUrl(), imageView);

        // Both the address image and the whole property row report clicks, so the host must tell
        // them apart by id.
        helper.addOnClickListener(R.id.iv_address);
        helper.addOnClickListener(R.id.rl_property_info);
        LinearLayout llContainer = helper.getView(R.id.ll_traffic_info_container);
        LinearLayout llTrafficInfo = helper.getView(R.id.ll_traffic_info);
        // Old traffic rows are removed first. Without this, a recycled holder would stack the new
        // rows under the old ones.
        llTrafficInfo.removeAllViews();
        // Traffic is shown only for office units (house type 0) that have a non-empty traffic
        // string. Every other case hides the whole container.
        if (!TextUtils.isEmpty(bean.getTraffic()) && item.getHouseType() == 0) {
            llContainer.setVisibility(View.VISIBLE);
            // Entries are separated by commas. Each entry is split on "--", and only an exact
            // two-part result is read as line label and stop title.
            String[] buses = bean.getTraffic().split(",");
            for (int i = 0; i < buses.length; i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_unit_detail_traffic_child, null);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_traffic_title);
                TextView tvTrafficBusLine = (TextView) view.findViewById(R.id.tv_traffic_bus_line);
                String bus = buses[i];
                // For example, "12路--StopA" gives title "StopA" and line "12路". The entry "12路--"
                // splits to one part because String.split drops trailing empties, so the whole
                // entry becomes the title.
                String busStr[] = bus.split("--");
                // An entry with no "--", or with more than one, falls to the else branch and is
                // shown whole as the title with no line label.
                if (busStr.length > 0 && busStr.length == 2) {
                    tvTitle.setText(busStr[busStr.length - 1]);
                    String busNum = busStr[0];
                    // An entry such as "--StopA" yields an empty first part, so only the title
                    // shows and the line label is hidden.
                    if (!TextUtils.isEmpty(busNum)) {
                        tvTrafficBusLine.setText(busNum);
                        tvTrafficBusLine.setVisibility(View.VISIBLE);
                    } else {
                        tvTrafficBusLine.setVisibility(View.GONE);
                    }
                } else {
                    tvTitle.setText(bus);
                    tvTrafficBusLine.setVisibility(View.GONE);
                }
                // The child is inflated with a null parent, so its width and height come from
                // these params, not from its own layout file.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                //除最后一个有margin 外都有
                if (i < buses.length - 1) {
                    layoutParams.setMargins(0, 0, 0, ConvertUtils.dp2px(7));
                }
                llTrafficInfo.addView(view, layoutParams);
            }
        } else {
            llContainer.setVisibility(View.GONE);
        }


    }

    /**
     * 佣金绑定
     */
    private void bindCommission(BaseViewHolder helper, UnitDetail item) {
        PropertyCommission bean = item.getPropertyCommissionInfo();
        TextView tvSize = helper.getView(R.id.tv_size);
        // Fake bold is applied to the Paint, so the count is drawn bold without a bold typeface.
        tvSize.getPaint().setFakeBoldText(true);

        View llSize = helper.getView(R.id.ll_size);
        View ivNeedLoginIcon = helper.getView(R.id.iv_need_login_icon);
        TextView tvNeedLoginContent = (TextView) helper.getView(R.id.tv_need_login_content);
        View tvLogin = helper.getView(R.id.tv_login);
        LinearLayout llList = helper.getView(R.id.ll_commission_list);
        // The commission rows are cleared before the null checks, so a recycled holder never shows
        // a previous unit's rules.
        llList.removeAllViews();

        // The login prompt text is read from the SPUtils default store under the key
        // "bindPhoneConfig" on every bind.
        tvNeedLoginContent.setText(SPUtils.getInstance().getString("bindPhoneConfig"));

        // A null commission object is the logged-out state. It hides the count row and shows the
        // login icon, prompt and login button, and a non-null object does the reverse.
        llSize.setVisibility(bean == null ? View.GONE : View.VISIBLE);
        ivNeedLoginIcon.setVisibility(bean == null ? View.VISIBLE : View.GONE);
        tvNeedLoginContent.setVisibility(bean == null ? View.VISIBLE : View.GONE);
        tvLogin.setVisibility(bean == null ? View.VISIBLE : View.GONE);

        // Both listeners are registered before the early returns, so the login button still
        // reports clicks in the null state.
        helper.addOnClickListener(R.id.tv_login);
        helper.addOnClickListener(R.id.rl_commission);

        if (bean == null) {
            return;
        }
        List<SaleCommissionTypeListBean> saleCommissionTypeList = bean.getSaleCommissionTypeList();
        // A null type list leaves the list empty and does not touch the count text.
        if (saleCommissionTypeList == null) {
            return;
        }

        // The count is the number of commission types. Each type adds one inflated row with its
        // type text and the content that CommissionTextFormatter builds from the type and its
        // commission list.
        tvSize.setText(String.valueOf(saleCommissionTypeList.size()));
        for (int i = 0; i < saleCommissionTypeList.size(); i++) {
            SaleCommissionTypeListBean temp = saleCommissionTypeList.get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_commission_list_item, null);
            TextView tvType = (TextView) view.findViewById(R.id.tv_commission_type);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_commission_content);
            tvType.setText(temp.getTypeText());

            tvContent.setText(CommissionTextFormatter.formatCommissionByType(temp.getType(), temp.getSaleCommissionList()));

            llList.addView(view);
        }

    }

    /**
     * 房源基本属性绑定
     */
    private void bindGeneralInfo(BaseViewHolder helper, UnitDetail item) {
        // The container is emptied and then gets one layout chosen by house type. A type outside 0
        // to 3 leaves it empty.
        UnitDetail.GeneralInfoBean bean = item.getGeneralInfo();
        LinearLayout llContainer = helper.getView(R.id.ll_container);
        llContainer.removeAllViews();
        switch (item.getHouseType()) {
            case 0:
                addOfficeInfo(llContainer, bean);
                break;
            case 1:
                addFactoryInfo(llContainer, bean);
                break;
            case 2:
                addLandInfo(llContainer, bean);
                break;
            case 3:
                addSynthesisInfo(llContainer, bean);
                break;
        }
    }

    /**
     * 写字楼基本属性
     */
    private void addOfficeInfo(LinearLayout container, UnitDetail.GeneralInfoBean bean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_unit_detail_general_office, null);
        container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tvArea = (TextView) view.findViewById(R.id.tv_area);
        TextView tvOrientations = (TextView) view.findViewById(R.id.tv_orientations);
        TextView tvPropertyFee = (TextView) view.findViewById(R.id.tv_property_fee);
        TextView tvAirConditioner = (TextView) view.findViewById(R.id.tv_air_conditioner);
        TextView tvStation = (TextView) view.findViewById(R.id.tv_station);
        TextView tvDecorate = (TextView) view.findViewById(R.id.tv_decorate);
        TextView tvDescribe = (TextView) view.findViewById(R.id.tv_describe);
        // Empty fields show the placeholder 暂无数据, and office area gets the suffix ㎡.
        tvArea.setText(TextUtils.isEmpty(bean.getArea()) ? "暂无数据" : bean.getArea() + "㎡");
        tvOrientations.setText(TextUtils.isEmpty(bean.getOrientationsValue()) ? "暂无数据" : bean.getOrientationsValue());
        tvPropertyFee.setText(TextUtils.isEmpty(bean.getPropertyFee()) ? "暂无数据" : bean.getPropertyFee());
        tvAirConditioner.setText(TextUtils.isEmpty(bean.getAirConditioner()) ? "暂无数据" : bean.getAirConditioner());
        // The decorate text is set as returned, with no placeholder fallback.
        tvDecorate.setText(bean.getDecorateText());
        tvDescribe.setText(TextUtils.isEmpty(bean.getDescribe()) ? "暂无数据" : bean.getDescribe());
        // Builds the workstation range. When both bounds are positive, lower 4 and upper 8 give
        // "4-8个".
        StringBuffer sb = new StringBuffer();
        if (bean.getStationLower() > 0 && bean.getStationUpper() > 0) {
            sb.append(bean.getStationLower());
            sb.append("-");
            sb.append(bean.getStationUpper());
            sb.append("个");
        } else {
            // With only one positive bound, that bound is used, so lower 0 and upper 6 give "6个".
            // If both are non-positive the buffer stays empty and the placeholder is shown.
            sb.append(bean.getStationLower() > 0 ? bean.getStationLower() : "");
            if (TextUtils.isEmpty(sb.toString())) {
                sb.append(bean.getStationUpper() > 0 ? bean.getStationUpper() : "");
            }

            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("个");
            }

        }
        tvStation.setText(TextUtils.isEmpty(sb.toString()) ? "暂无数据" : sb.toString());
    }

    /**
     * 工厂基本属性
     */
    private void addFactoryInfo(LinearLayout container, UnitDetail.GeneralInfoBean bean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_unit_detail_general_factory, null);
        container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tvArea = (TextView) view.findViewById(R.id.tv_area);
        TextView tvPlantFloor = (TextView) view.findViewById(R.id.tv_plant_floor);
        TextView tvLength = (TextView) view.findViewById(R.id.tv_length);
        TextView tvWidth = (TextView) view.findViewById(R.id.tv_width);
        TextView tvHeight = (TextView) view.findViewById(R.id.tv_height);
        TextView tvScalage = (TextView) view.findViewById(R.id.tv_scalage);
        TextView tvBuildingStructure = (TextView) view.findViewById(R.id.tv_building_structure);
        TextView tvDecorate = (TextView) view.findViewById(R.id.tv_decorate);
        TextView tvDescribe = (TextView) view.findViewById(R.id.tv_describe);

        tvArea.setText(TextUtils.isEmpty(bean.getArea()) ? "暂无数据" : bean.getArea() + "㎡");
        // Factory floors count only when positive. Zero or a negative value shows the placeholder,
        // and 2 shows "2层".
        tvPlantFloor.setText(bean.getPlantFloor() <= 0 ? "暂无数据" : bean.getPlantFloor() + "层");
        // Length, width and height are shown in metres, and only an empty string falls back to the
        // placeholder.
        tvLength.setText(TextUtils.isEmpty(bean.getLength()) ? "暂无数据" : bean.getLength() + "m");
        tvWidth.setText(TextUtils.isEmpty(bean.getWidth()) ? "暂无数据" : bean.getWidth() + "m");
        tvHeight.setText(TextUtils.isEmpty(bean.getHeight()) ? "暂无数据" : bean.getHeight() + "m");
        tvScalage.setText(TextUtils.isEmpty(bean.getScalage()) ? "暂无数据" : bean.getScalage());
        // The structure and decorate texts are set directly, with no placeholder.
        tvBuildingStructure.setText(bean.getBuildingStructureText());
        tvDecorate.setText(bean.getDecorateText());
        tvDescribe.setText(TextUtils.isEmpty(bean.getDescribe()) ? "暂无数据" : bean.getDescribe());

    }

    /**
     * 土地基本属性
     */
    private void addLandInfo(LinearLayout container, UnitDetail.GeneralInfoBean bean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_unit_detail_general_land, null);
        container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tvArea = (TextView) view.findViewById(R.id.tv_area);
        TextView tvLandUse = (TextView) view.findViewById(R.id.tv_land_use);
        TextView tvTransferYears = (TextView) view.findViewById(R.id.tv_transfer_years);
        TextView tvTransferType = (TextView) view.findViewById(R.id.tv_transfer_type);
        TextView tvDescribe = (TextView) view.findViewById(R.id.tv_describe);

        // Land area is shown in 亩 rather than ㎡.
        tvArea.setText(TextUtils.isEmpty(bean.getArea()) ? "暂无数据" : bean.getArea() + "亩");
        tvLandUse.setText(TextUtils.isEmpty(bean.getLandUseValue()) ? "暂无数据" : bean.getLandUseValue());
        // Only a negative transfer term shows the placeholder, so 0 is shown as "0年".
        tvTransferYears.setText(bean.getTransferYears() < 0 ? "暂无数据" : bean.getTransferYears() + "年");
        tvTransferType.setText(TextUtils.isEmpty(bean.getTransferTypeValue()) ? "暂无数据" : bean.getTransferTypeValue());
        tvDescribe.setText(TextUtils.isEmpty(bean.getDescribe()) ? "暂无数据" : bean.getDescribe());

    }

    /**
     * 商住基本属性
     */
    private void addSynthesisInfo(LinearLayout container, UnitDetail.GeneralInfoBean bean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_unit_detail_general_synthesis, null);
        container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tvArea = (TextView) view.findViewById(R.id.tv_area);
        TextView tvDescribe = (TextView) view.findViewById(R.id.tv_describe);
        // Commercial-residential units show only area and description.
        tvArea.setText(TextUtils.isEmpty(bean.getArea()) ? "暂无数据" : bean.getArea() + "㎡");
        tvDescribe.setText(TextUtils.isEmpty(bean.getDescribe()) ? "暂无数据" : bean.getDescribe());

    }

    //房源信息绑定
    private void bindMainInfo(BaseViewHolder helper, UnitDetail item) {
        // The container is rebuilt on each bind. A rent/sale code other than 0 or 1 leaves it
        // empty, with only the title set.
        UnitDetail.MainInfoBean bean = item.getMainInfo();
        helper.setText(R.id.tv_name, bean.getTitle());
        LinearLayout container = (LinearLayout) helper.getView(R.id.ll_container);
        container.removeAllViews();
        if (item.getRentSaleType() == 0) {
            //出租
            if (item.getHouseType() == 0 || item.getHouseType() == 1) {
                addMainInfoType1(container, bean);
            } else {
                addMainInfoType2(container, item.getHouseType(), item.getRentSaleType(), bean);
            }
        } else if (item.getRentSaleType() == 1) {
            //销售
            addMainInfoType2(container, item.getHouseType(), item.getRentSaleType(), bean);
        }
    }

    /**
     * 出租-写字楼/厂房
     * 租金/租期
     */
    private void addMainInfoType1(LinearLayout container, UnitDetail.MainInfoBean bean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_unit_detail_main_type_1, null);
        container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tvUnitPrice = (TextView) view.findViewById(R.id.tv_unit_price);
        TextView tvFreeRent = (TextView) view.findViewById(R.id.tv_free_rent);
        TextView tvTotalPrice = (TextView) view.findViewById(R.id.tv_total_price);
        TextView tvShortestLease = (TextView) view.findViewById(R.id.tv_shortest_lease);
        // An empty price shows 面议 (negotiable). Otherwise the price goes through
        // NumberFormatUtil.trimTrailingZeros and gets the monthly per-square-metre unit.
        tvUnitPrice.setText(TextUtils.isEmpty(bean.getPrice()) ? "面议" : NumberFormatUtil.trimTrailingZeros(bean.getPrice()) + "元/㎡·月");
        tvFreeRent.setText(TextUtils.isEmpty(bean.getFreeRent()) ? "暂无数据" : bean.getFreeRent() + "天");
        // Free rent is in days and the shortest lease in years, each falling back to the
        // placeholder when empty.
        tvShortestLease.setText(TextUtils.isEmpty(bean.getShortestLease()) ? "暂无数据" : bean.getShortestLease() + "年");
        //租金
        if (!TextUtils.isEmpty(bean.getPrice()) && !TextUtils.isEmpty(bean.getArea())) {
            // The monthly total needs both price and area. Price 5 and area 100 multiply to 500
            // through DecimalMath, which is then scaled to 2 and given the suffix 元/月.
            tvTotalPrice.setText(DecimalMath.setScale(DecimalMath.multiply(bean.getPrice(), bean.getArea()), 2) + "元/月");
        } else {
            tvTotalPrice.setText("暂无数据");
        }

    }

    /**
     * 出租-土地/商住
     * 租金
     * <p>
     * 出售-写字楼/厂房/商住/土地
     * 面议 总价
     */
    private void addMainInfoType2(LinearLayout container, int houseType, int rentSaleType, UnitDetail.MainInfoBean bean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_unit_detail_main_type_2, null);
        container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tvUnitPriceTitle = (TextView) view.findViewById(R.id.tv_unit_price_title);
        TextView tvUnitPrice = (TextView) view.findViewById(R.id.tv_unit_price);
        TextView tvTotalPrice = (TextView) view.findViewById(R.id.tv_total_price);
        // The house type picks the unit text and the price label. A house type outside 0 to 3
        // leaves the layout's default texts.
        switch (houseType) {
            case 0:
                //写字楼
                tvUnitPrice.setText(TextUtils.isEmpty(bean.getPrice()) ? "面议" : NumberFormatUtil.trimTrailingZeros(bean.getPrice()) + "元/㎡");
                // This layout is also used for rentals, so the label must be set in every branch.
                tvUnitPriceTitle.setText("售单价");
                if (!TextUtils.isEmpty(bean.getPrice()) && !TextUtils.isEmpty(bean.getArea())) {
                    // The sale total is price times area, passed with 2 and 10000 to
                    // divideAndSetScale for the 万 suffix. For example, 20000 × 150 = 3,000,000,
                    // which shows as 300万.
                    tvTotalPrice.setText(DecimalMath.divideAndSetScale(DecimalMath.multiply(bean.getPrice(), bean.getArea()), 2, 10000) + "万");
                } else {
                    tvTotalPrice.setText("暂无数据");
                }
                break;
            case 1:
                //厂房
                tvUnitPrice.setText(TextUtils.isEmpty(bean.getPrice()) ? "面议" : NumberFormatUtil.trimTrailingZeros(bean.getPrice()) + "元/㎡");
                tvUnitPriceTitle.setText("售单价");
                if (!TextUtils.isEmpty(bean.getPrice()) && !TextUtils.isEmpty(bean.getArea())) {
                    // Factories use the same per-square-metre sale arithmetic as offices.
                    tvTotalPrice.setText(DecimalMath.divideAndSetScale(DecimalMath.multiply(bean.getPrice(), bean.getArea()), 2, 10000) + "万");
                } else {
                    tvTotalPrice.setText("暂无数据");
                }
                break;
            case 2:
                //土地
                if (rentSaleType == 0) {
                    // A rent/sale code other than 0 or 1 sets neither the label nor the prices for
                    // land or commercial-residential units.
                    tvUnitPrice.setText(TextUtils.isEmpty(bean.getPrice()) ? "面议" : NumberFormatUtil.trimTrailingZeros(bean.getPrice()) + "元/亩·年");
                    tvUnitPriceTitle.setText("租单价");
                    if (!TextUtils.isEmpty(bean.getPrice()) && !TextUtils.isEmpty(bean.getArea())) {
                        tvTotalPrice.setText(DecimalMath.setScale(DecimalMath.multiply(bean.getPrice(), bean.getArea()), 2) + "元/年");
                    } else {
                        tvTotalPrice.setText("暂无数据");
                    }
                } else if (rentSaleType == 1) {
                    //面议，售总价
                    tvUnitPrice.setText(TextUtils.isEmpty(bean.getPrice()) ? "面议" : NumberFormatUtil.trimTrailingZeros(bean.getPrice()) + "万元/亩");
                    tvUnitPriceTitle.setText("售单价");
                    if (!TextUtils.isEmpty(bean.getPrice()) && !TextUtils.isEmpty(bean.getArea())) {
                        // The price is already in 万 per 亩, so price times area is the total in 万.
                        tvTotalPrice.setText(DecimalMath.setScale(DecimalMath.multiply(bean.getPrice(), bean.getArea()), 2) + "万");
                    } else {
                        tvTotalPrice.setText("暂无数据");
                    }
                }
                break;
            case 3:
                //商住
                if (rentSaleType == 0) {
                    // Renting a commercial-residential unit uses the monthly per-square-metre
                    // arithmetic of a rented office, but with this shared layout.
                    tvUnitPrice.setText(TextUtils.isEmpty(bean.getPrice()) ? "面议" : NumberFormatUtil.trimTrailingZeros(bean.getPrice()) + "元/㎡·月");
                    tvUnitPriceTitle.setText("租单价");
                    if (!TextUtils.isEmpty(bean.getPrice()) && !TextUtils.isEmpty(bean.getArea())) {
                        tvTotalPrice.setText(DecimalMath.setScale(DecimalMath.multiply(bean.getPrice(), bean.getArea()), 2) + "元/月");
                    } else {
                        tvTotalPrice.setText("暂无数据");
                    }
                } else if (rentSaleType == 1) {
                    //面议，售总价
                    tvUnitPrice.setText(TextUtils.isEmpty(bean.getPrice()) ? "面议" : NumberFormatUtil.trimTrailingZeros(bean.getPrice()) + "元/㎡");
                    tvUnitPriceTitle.setText("售单价");
                    if (!TextUtils.isEmpty(bean.getPrice()) && !TextUtils.isEmpty(bean.getArea())) {
                        // Selling a commercial-residential unit divides by 10000 like office and
                        // factory sales, since its unit price is in 元/㎡.
                        tvTotalPrice.setText(DecimalMath.divideAndSetScale(DecimalMath.multiply(bean.getPrice(), bean.getArea()), 2, 10000) + "万");
                    } else {
                        tvTotalPrice.setText("暂无数据");
                    }
                }
                break;
        }

    }

    /**
     * Builds the similar-unit title from the house type, area and, for land, the transfer term. A
     * house type outside 0 to 3 returns an empty string.
     */
    private String houseTypeTitle(int houseType, HouseTypeListBean bean) {
        StringBuilder title = new StringBuilder();
        switch (houseType) {
            case 0:
                //写字楼
                //装修
                switch (bean.getDecorate()) {
                    case 0:
                        title.append("毛坯·");
                        break;
                    case 1:
                        title.append("普装·");
                        break;
                    case 2:
                        title.append("精装·");
                        break;
                    case 3:
                        title.append("豪装·");
                        break;
                }
                //面积
                title.append(bean.getArea()).append("㎡");
                break;
            case 1:
                //厂房
                title.append(bean.getArea()).append("㎡");
                break;
            case 2:
                //土地
                title.append(bean.getTransferYears()).append("年").append("·")
                        .append(bean.getArea()).append("亩");
                break;
            case 3:
                //商住
                title.append(bean.getArea()).append("㎡");
                break;
        }

        return title.toString();
    }

    /**
     * @param rentSaleType 销售方式
     * @param houseType    房屋类型
     * @param bean         户型数据
     * @return 价格格式拼接
     */
    private String houseTypePrice(int rentSaleType, int houseType, HouseTypeListBean bean) {
        // The raw price is appended as stored, with no trimming or 面议 fallback, and then the unit
        // for the rent/sale code and house type.
        StringBuilder price = new StringBuilder();
        price.append(bean.getPrice());
        //租
        if (rentSaleType == 0) {
            //土地 ，元/亩＊年  其他 元/㎡·月
            if (houseType == 2) {
                price.append("元/亩·年");
            } else {
                price.append("元/㎡·月");
            }
            //售
        } else {
            //土地 ，万元/亩  其他 元/㎡
            if (houseType == 2) {
                price.append("万元/亩");
            } else {
                price.append("元/㎡");
            }
        }
        return price.toString();
    }

}
