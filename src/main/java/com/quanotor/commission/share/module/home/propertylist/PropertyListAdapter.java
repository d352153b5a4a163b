/*
 * Binds property rows for a list screen: a type caption and cover image chosen by house type, then
 * the title, address, price and commission text, plus up to three coloured tags built from the
 * item's comma-separated special labels. Label codes become display text through labelMap, which
 * the constructor fills once from the special labels kept in PrefsHelper. The commission row is
 * shown only to logged-in users, and the price unit depends on the rent or sale type.
 */
package com.quanotor.commission.share.module.home.propertylist;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.bean.ResDict;
import com.quanotor.modulebase.bean.ResPropertyList;
import com.quanotor.modulebase.util.CommissionTextFormatter;
import com.quanotor.modulebase.util.ImageLoader;
import com.quanotor.modulebase.util.JsonListUtil;
import com.quanotor.modulebase.util.NumberFormatUtil;
import com.quanotor.modulebase.util.PrefsHelper;
import com.quanotor.modulebase.view.tagview.TagContainerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyListAdapter extends BaseQuickAdapter<ResPropertyList.ListBean, BaseViewHolder> {


    /**
     * Maps a label code to its display text. It is filled only in the constructor, so it reflects
     * the labels stored when the adapter was created.
     */
    Map<String, String> labelMap = new HashMap<>();

    protected void bindItem(BaseViewHolder helper, ResPropertyList.ListBean item) {

        // House types 0, 1 and 2 set the type text and a fallback drawable, which is used when the
        // cover URL is empty. Other types clear the label and fall back to the workshop drawable.
        switch (item.getHouseType()) {
            case 0:
                helper.setText(R.id.tv_property_type_property_list_item, "写字楼");
                if (TextUtils.isEmpty(item.getCoverImgUrl())) {
                    helper.setImageResource(R.id.iv_image_property_list_item, R.drawable.itemlistpage_occupancychart_officebuilding_icon);
                } else {
                    ImageLoader.loadImage(mContext, item.getCoverImgUrl(), (ImageView) helper.getView(R.id.iv_image_property_list_item));
                }
                break;
            case 1:
                helper.setText(R.id.tv_property_type_property_list_item, "产业园");
                if (TextUtils.isEmpty(item.getCoverImgUrl())) {
                    helper.setImageResource(R.id.iv_image_property_list_item, R.drawable.itemlistpage_occupancychart_land_icon);
                } else {
                    ImageLoader.loadImage(mContext, item.getCoverImgUrl(), (ImageView) helper.getView(R.id.iv_image_property_list_item));
                }
                break;
            case 2:
                helper.setText(R.id.tv_property_type_property_list_item, "厂房");
                if (TextUtils.isEmpty(item.getCoverImgUrl())) {
                    helper.setImageResource(R.id.iv_image_property_list_item, R.drawable.itemlistpage_occupancychart_workshop_icon);
                } else {
                    ImageLoader.loadImage(mContext, item.getCoverImgUrl(), (ImageView) helper.getView(R.id.iv_image_property_list_item));
                }
                break;
            default:
                helper.setText(R.id.tv_property_type_property_list_item, "");
                ImageLoader.loadImageWithPlaceholder(mContext, item.getCoverImgUrl(), (ImageView) helper.getView(R.id.iv_image_property_list_item), R.drawable.itemlistpage_occupancychart_workshop_icon);
        }

        // Visibility is set on every bind, so a reused row for an item without labels does not
        // keep showing the previous tags.
        if (TextUtils.isEmpty(item.getSpecialLabel())) {
            helper.getView(R.id.tcl_tags_property_list_item).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tcl_tags_property_list_item).setVisibility(View.VISIBLE);
        }

        /*
        若用户未登陆，隐藏佣金字段
         */
        if (!PrefsHelper.isLogin()) {
            // Login state is read on each bind, so the row follows the current state whenever it
            // is bound.
            helper.getView(R.id.rl_commission_property_list_item).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.rl_commission_property_list_item).setVisibility(View.VISIBLE);
        }

        helper.setText(R.id.tv_title_property_list_item, item.getHouseTitle());
        helper.setText(R.id.tv_address_property_list_item, item.getAddressDetail());
        helper.setText(R.id.tv_price_property_list_item, formatPrice(item));
        helper.setText(R.id.tv_commission_description_property_list_item, CommissionTextFormatter.formatCommissions(item.getSaleCommissionType()));

        // One colour set per tag position: green for the first tag, orange for the second and blue
        // for the third. The first two entries of each set are the third colour with a 1A alpha
        // prefix.
        List<int[]> colorList = new ArrayList<>();

        colorList.add(new int[]{Color.parseColor("#1A00C482"), Color.parseColor("#1A00C482"), Color.parseColor("#00C482")});
        colorList.add(new int[]{Color.parseColor("#1AFB8C52"), Color.parseColor("#1AFB8C52"), Color.parseColor("#FB8C52")});
        colorList.add(new int[]{Color.parseColor("#1A46A0FF"), Color.parseColor("#1A46A0FF"), Color.parseColor("#46A0FF")});
        List<String> tagList = new ArrayList<>();


        if (!TextUtils.isEmpty(item.getSpecialLabel())) {
            // For example, "a,,b" splits into three parts. The empty part is skipped, leaving two
            // tags, each mapped through getDictLabel. Codes missing from labelMap still count, as
            // empty strings.
            String[] specialLabels = item.getSpecialLabel().split(",");
            if (specialLabels != null) {
                List<String> dictLabels = new ArrayList<>();
                for (String label : specialLabels) {
                    if (!TextUtils.isEmpty(label) && label != null) {
                        dictLabels.add(getDictLabel(label));
                    }
                }
                if (dictLabels != null) {
                    // With one to three tags, colorList is cut to the same length, so each tag
                    // gets the colour set at its position. With more tags, only the first three
                    // labels are kept and all three sets are used, so "a,b,c,d" shows a, b and c.
                    if (dictLabels.size() > 0 && dictLabels.size() <= 3) {
                        tagList.addAll(dictLabels);
                        ((TagContainerLayout) helper.getView(R.id.tcl_tags_property_list_item)).setTags(tagList, colorList.subList(0, tagList.size()));
                    } else if (dictLabels.size() > 3) {
                        tagList.addAll(dictLabels.subList(0, 3));
                        ((TagContainerLayout) helper.getView(R.id.tcl_tags_property_list_item)).setTags(tagList, colorList);
                    }
                }
            }
        }

    }

    private String getDictLabel(String value) {
        String label = labelMap.get(value);
        // Unknown codes map to an empty string rather than null.
        if (label == null) return "";
        return label;
    }

    private String formatPrice(ResPropertyList.ListBean item) {

        // A minimum price of exactly 0 shows the fixed negotiable text instead of a number.
        if (item.getMinPrice() == 0.00f)
            return "面议";

        // Type 0 gets a per-month unit; loadPriceRange also treats 0 as rent. The float goes
        // through String.valueOf, so 12.0f becomes "12.0" before
        // NumberFormatUtil.trimTrailingZeros.
        if (item.getRentSaleType() == 0)
            return NumberFormatUtil.trimTrailingZeros(String.valueOf(item.getMinPrice())) + "元/㎡·月";
        else
            return NumberFormatUtil.trimTrailingZeros(String.valueOf(item.getMinPrice())) + "元/㎡";
    }

    public PropertyListAdapter(@Nullable List<ResPropertyList.ListBean> data) {
        super(R.layout.item_property_list, data);

        // Stored labels are parsed as a JSON list of ResDict. If that gives null, the map stays
        // empty and every tag text is empty.
        List<ResDict> dicts = JsonListUtil.parseList(PrefsHelper.getSpecialLabels(), ResDict.class);
        if (dicts != null) {
            // A later entry with the same value overwrites an earlier one.
            for (ResDict resDict : dicts) {
                labelMap.put(resDict.getValue(), resDict.getLabel());
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ResPropertyList.ListBean item) {
        bindItem(helper, item);
    }
}
