/*
 * Backs the city list with two row kinds. Each CityItem's type picks its layout: letter rows show
 * the spell, and content rows show the city name. The list passed in is the one the activity fills
 * in place before calling notifyDataSetChanged.
 */
package com.quanotor.commission.share.module.mine.bindstore.cities;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quanotor.commission.share.R;

import java.util.List;

/**
 * 城市列表适配器
 */
public class CitiesAdapter extends BaseMultiItemQuickAdapter<CitiesAdapter.CityItem, BaseViewHolder> {
    /**
     * These two type values are registered against layouts in the constructor, and each CityItem's
     * getItemType must return one of them.
     */
    public static final int TYPE_LETTER = 1;
    public static final int TYPE_CONTENT = 2;

    public CitiesAdapter(List<CityItem> items) {
        super(items);
        addItemType(TYPE_LETTER, R.layout.item_cities_alphabet);
        addItemType(TYPE_CONTENT, R.layout.item_cities_content);
    }

    protected void convertCity(BaseViewHolder holder, CityItem item) {
        // A view type other than the two registered ones gets no text set.
        switch (holder.getItemViewType()) {
            case TYPE_CONTENT:
                holder.setText(R.id.tv_city_content, item.name);
                break;
            case TYPE_LETTER:
                holder.setText(R.id.tv_letter, item.spell);
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CityItem item) {
        convertCity(helper, item);
    }

    /**
     * One row type serves both kinds of row. Letter rows carry only a type and a spell, while
     * content rows also carry the code, name and id that the selection event sends. Both kinds
     * carry a spell, which the index jump matches.
     */
    static class CityItem implements MultiItemEntity {
        private int itemType;
        private String spell;
        private String name;
        private String id;
        private String code;

        /**
         * The parameter order is spell, code, name, id, which differs from the field order, so
         * callers must pass values in that order.
         */
        public CityItem(int type, String spell, String code, String name, String id) {
            this.itemType = type;
            this.spell = spell;
            this.code = code;
            this.name = name;
            this.id = id;
        }

        /**
         * Used for letter header rows, leaving code, name and id null.
         */
        public CityItem(int type, String spell) {
            this.itemType = type;
            this.spell = spell;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public String getSpell() {
            return spell;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
    }

}
