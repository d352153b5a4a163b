/*
 * Binds each announcement row: a bold title prefixed with its type label, content rendered from
 * HTML, the office and issuer, and the creation time. Type labels come from a notice-type
 * dictionary that the constructor parses once from stored JSON and keys by value.
 */
package com.quanotor.commission.share.module.home.propertydetail.announcement;

import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.bean.ResAnnouncement;
import com.quanotor.modulebase.bean.ResDict;
import com.quanotor.modulebase.util.JsonListUtil;
import com.quanotor.modulebase.util.PrefsHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnnouncementAdapter extends BaseQuickAdapter<ResAnnouncement.ListBean,BaseViewHolder>{
    /**
     * Filled only in the constructor, so dictionary entries stored later are not seen by an
     * adapter that already exists.
     */
    Map<String,String> dictLabels = new HashMap<>();
    public AnnouncementAdapter(@Nullable List<ResAnnouncement.ListBean> data) {
        super(R.layout.item_home_properties_announcement, data);
        // A null parse result leaves the map empty, and every type is then shown as its raw value.
        List<ResDict> dictList = JsonListUtil.parseList(PrefsHelper.getNoticeType(), ResDict.class);
        if (dictList != null) {
            for (ResDict resDict : dictList) {
                dictLabels.put(resDict.getValue(),resDict.getLabel());
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ResAnnouncement.ListBean item) {
        fillItem(helper, item);
    }

    protected void fillItem(BaseViewHolder helper, ResAnnouncement.ListBean item) {
        TextView announcementTitle = helper.getView(R.id.tv_announcement_title_announcement_activity);
        announcementTitle.getPaint().setFakeBoldText(true);
        // Both parts go into one TextView as font-tagged HTML: the type label in red and the title
        // in dark gray.
        announcementTitle.setText(Html.fromHtml("<font color=#DD2534>" + formatType(item.getType()) + "</font><font color=#333333>" + item.getTitle() + "</font>"));
        helper.setText(R.id.tv_announcement_content_announcement_activity, Html.fromHtml(item.getContent()));
        // Joined with a hyphen, for example "A-B" for office "A" and issuer "B".
        helper.setText(R.id.tv_author_announcement_activity, item.getOfficeName() + "-" + item.getIssuer());
        helper.setText(R.id.tv_time_announcement_activity, TimeUtils.millis2String(item.getCreateTime()));
    }

    /**
     * A known type "1" labelled "X" gives "[X] ". An unknown type comes back raw, with no brackets
     * or trailing space.
     */
    private String formatType(String type) {
        if (dictLabels.containsKey(type)) {
            return "[" + dictLabels.get(type)+"] ";
        }
        return type;
    }
}
