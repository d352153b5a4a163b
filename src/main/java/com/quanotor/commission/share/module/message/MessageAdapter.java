/*
 * Renders each message centre row: an unread dot, the content text, the formatted creation time
 * and at most one category tag chosen by message type. The fragment owns the backing list and
 * passes it in. convert casts each raw item to ResMessage.ListBean and hands it to bindMessage, so
 * the list must hold only that type or binding throws ClassCastException.
 */
package com.quanotor.commission.share.module.message;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.bean.ResMessage;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter {


    /**
     * Holds only the icon of the row bound most recently. Each bind overwrites it, so it never
     * refers to a particular row for long.
     */
    private ImageView unreadIcon;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindMessage(helper, (ResMessage.ListBean) item);
    }


    public MessageAdapter(@Nullable List data) {
        // Every row inflates item_message_center, and the adapter works directly on the list it is
        // given.
        super(R.layout.item_message_center, data);
    }


    protected void bindMessage(final BaseViewHolder helper, final ResMessage.ListBean item) {
        unreadIcon = helper.getView(R.id.iv_icon_is_unread_message_item);
        // A status of 0 counts as unread, the same value the fragment changes to 1 on click.
        // INVISIBLE hides the dot but keeps its space, so the row layout does not shift.
        unreadIcon.setVisibility(item.getStatus() == 0 ?
                View.VISIBLE : View.INVISIBLE);
        helper.setText(R.id.tv_content_message_item, item.getContent());
        // TimeUtils.millis2String treats createTime as epoch milliseconds and formats it with the
        // library's default pattern.
        helper.setText(R.id.tv_date_time_message_item,
                TimeUtils.millis2String(item.getCreateTime()));
        // Types 1 to 4 show only the customer tag and type 5 only the building tag. Other types
        // hide all three tags.
        switch (item.getType()) {
            case 1:
            case 2:
            case 3:
            case 4:
                helper.setVisible(R.id.tv_icon_customer, true);
                helper.setVisible(R.id.tv_icon_building, false);
                helper.setVisible(R.id.tv_icon_commission, false);
                break;
            case 5:
                helper.setVisible(R.id.tv_icon_customer, false);
                helper.setVisible(R.id.tv_icon_building, true);
                helper.setVisible(R.id.tv_icon_commission, false);
                break;
            default:
                helper.setVisible(R.id.tv_icon_customer, false);
                helper.setVisible(R.id.tv_icon_building, false);
                helper.setVisible(R.id.tv_icon_commission, false);
                break;

        }
    }

}
