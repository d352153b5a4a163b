/*
 * Renders a list of property contracts as list rows. A role-label lookup is built once from the
 * role dictionary cached in preferences. Each row then shows either an info icon or the contract's
 * role label followed by its name.
 */
package com.quanotor.commission.share.module.home.propertydetail;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotor.commission.share.R;
import com.quanotor.modulebase.bean.PropertyContract;
import com.quanotor.modulebase.bean.ResDict;
import com.quanotor.modulebase.util.JsonListUtil;
import com.quanotor.modulebase.util.PrefsHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContractAdapter extends BaseAdapter {
    private List<PropertyContract> contracts;
    private Context context;
    /**
     * Maps a role dictionary value to its display label. It stays empty when the cached dictionary
     * cannot be parsed, and a repeated value keeps the label of its last entry.
     */
    private Map<String, String> roleLabels = new HashMap<>();

    public ContractAdapter(Context context, List<PropertyContract> contracts) {
        this.context = context;
        this.contracts = contracts;
        List<ResDict> roleTypes = JsonListUtil.parseList(PrefsHelper.getRoleType(), ResDict.class);
        if (roleTypes != null) {
            for (ResDict dict : roleTypes) {
                roleLabels.put(dict.getValue(), dict.getLabel());
            }
        }
    }

    @Override
    public int getCount() {
        return contracts.size();
    }

    @Override
    public Object getItem(int position) {
        return contracts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call instead of reusing convertView, so no visibility or
        // background from an earlier row needs to be reset.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_contract, null);

        PropertyContract item = (PropertyContract) getItem(position);

        TextView tvContract = (TextView) convertView.findViewById(R.id.tv_contract);
        ImageView ivContractInfo = (ImageView) convertView.findViewById(R.id.iv_contract_info);

        // Type 1 rows show only the info icon. Every other type shows the label text and gets a
        // partly transparent white background (alpha dd over ffffff).
        if (item.getType() == 1) {
            ivContractInfo.setVisibility(View.VISIBLE);
            tvContract.setVisibility(View.GONE);
        } else {
            ivContractInfo.setVisibility(View.GONE);
            tvContract.setVisibility(View.VISIBLE);
            // The role type is turned into a string to match the dictionary keys. For example,
            // role type 2 with label X and name Y gives "X  Y", with two spaces.
            tvContract.setText(roleLabels.get(String.valueOf(item.getRoleType()))+"  "+item.getName());

            convertView.setBackgroundColor(Color.parseColor("#ddffffff"));
        }

        return convertView;
    }
}
