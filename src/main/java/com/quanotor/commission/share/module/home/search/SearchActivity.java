/*
 * Runs the keyword search screen, with a rent/sale selector and a list of past keywords. initView
 * reads the search_type, from_home, key_word and sale_type extras and builds the type popup;
 * initListener wires the buttons, the keyboard search action and taps on history rows. A search
 * goes one of three ways, chosen by searchType and fromHome: to PropertyListActivity with the
 * keyword and sale type, as a TextCountEvent through postSearchWithType, or as a SaleTypeEvent
 * through postSearchWithSaleType. Past keywords come from the presenter through showHistory and
 * are saved or cleared through it, and the screen closes after each search.
 */
package com.quanotor.commission.share.module.home.search;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.quanotor.commission.share.R;
import com.quanotor.commission.share.module.home.propertylist.PropertyListActivity;
import com.quanotor.modulebase.base.MvpPresenter;
import com.quanotor.modulebase.base.activity.MVPBaseActivity;
import com.quanotor.modulebase.bean.SearchHistoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends MVPBaseActivity implements SearchContract.SearchView {

    /**
     * Header above the history list. It is shown only when showHistory receives a non-empty list
     * and is hidden again after history is cleared.
     */
    private RelativeLayout historyHeader;

    private TextView typeText;

    private EditText keywordInput;
    private ImageView clearButton;
    private TextView cancelButton;
    private ImageView trashButton;
    private RecyclerView historyList;

    private PopupWindow typePopup;
    private TypeSelectAdapter typeAdapter;
    private SearchAdapter adapter;

    /**
     * This list is shared with the adapter, so changing it and then calling notifyDataSetChanged
     * updates the rows.
     */
    private List<SearchHistoryBean> historyItems = new ArrayList<>();

    /**
     * 0: 房源搜索
     * 1: 通过EventBus发送关键词和销售类型
     */
    private int searchType = 0;
    // 销售类型 租赁:0 销售:1
    private int saleType = 0;
    // 是否从首页进入
    private boolean fromHome = false;
    // 传入的关键词
    private String keyword = "";

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public SearchContract.SearchPresenter newPresenter() {
        return new SearchPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        setToolbarVisibility(View.GONE);
        historyHeader = (RelativeLayout) findViewById(R.id.l_tool_bar_search_activity);
        typeText = (TextView) findViewById(R.id.tv_type_search_activity);
        keywordInput = (EditText) findViewById(R.id.ed_keyword_search_activity);
        clearButton = (ImageView) findViewById(R.id.iv_clear_search_activity);
        cancelButton = (TextView) findViewById(R.id.tv_cancel_search_activity);
        trashButton = (ImageView) findViewById(R.id.iv_trash_search_activity);
        historyList = (RecyclerView) findViewById(R.id.rv_search_activity);

        historyList.setLayoutManager(new LinearLayoutManager(getAppContext()));

        adapter = new SearchAdapter(historyItems);
        historyList.setAdapter(adapter);

        // Missing extras fall back to search_type 0, from_home false, an empty keyword and
        // sale_type 0, which means rent.
        searchType = getArgs().getInt("search_type", 0);
        fromHome = getArgs().getBoolean("from_home", false);
        // The incoming keyword is trimmed before it fills the input, and the cursor is placed
        // after its last character.
        keyword = getArgs().getString("key_word", "").trim();
        saleType = getArgs().getInt("sale_type", 0);

        // A value of 0 shows 租赁 and any other value shows 销售; setupTypePopup below applies the
        // same rule again.
        typeText.setText(saleType == 0 ? "租赁" : "销售");
        keywordInput.setText(keyword);
        keywordInput.setSelection(keyword.length());

        // saleType becomes the popup's initialSaleType parameter. The popup preselects it and sets
        // saleType again, so any nonzero value becomes 1.
        setupTypePopup(saleType);
    }

    @Override
    protected void initListener() {
        typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the type list under the label. Choosing a row sets the saleType that the
                // next search uses.
                typePopup.showAsDropDown(v);
            }
        });
        keywordInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "buildingsearch_click_searchbox");
            }
        });

        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the clear icon is visible only while the input holds
                // text.
                if (!TextUtils.isEmpty(keywordInput.getText().toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(keywordInput.getText().toString())) {
                    keywordInput.setText("");
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "buildingsearch_click_cancel");
                close();
            }
        });

        trashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored history through the presenter and also empties the local list,
                // because the adapter shows only historyItems.
                MobclickAgent.onEvent(getActivity(), "buildingsearch_click_cleanhistory");
                ((SearchContract.SearchPresenter) presenter).clearHistory();
                historyItems.clear();
                adapter.notifyDataSetChanged();
                historyHeader.setVisibility(View.GONE);
            }
        });

        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard is hidden on every editor action, not only on search.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Only the keyboard's search action runs a search. The method returns false in
                // every case, so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Emptiness is tested on the trimmed text, but the untrimmed text is what gets
                    // sent and saved. For example, "  a " passes and is sent as "  a ", while "
                    // " is cleared and a toast asks for a name.
                    if (!TextUtils.isEmpty(keywordInput.getText().toString().trim())) {
                        MobclickAgent.onEvent(getActivity(), "buildingsearch_request_search");
                        // With searchType 0, coming from the home screen opens the list screen and
                        // any other entry posts a TextCountEvent; searchType 1 posts a
                        // SaleTypeEvent. Any other value sends nothing, yet the history is still
                        // saved and the screen still closes.
                        switch (searchType) {
                            case 0:
                                if (fromHome) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("keyword", keywordInput.getText().toString());
                                    bundle.putInt("sale_type", saleType);
                                    // The list screen receives the keyword under "keyword",
                                    // whereas this screen reads its own incoming keyword from
                                    // "key_word".
                                    navigateTo(PropertyListActivity.class, bundle);
                                } else {
                                    ((SearchContract.SearchPresenter) presenter).postSearchWithType(keywordInput.getText().toString(), saleType);
                                }
                                break;
                            case 1:
                                ((SearchContract.SearchPresenter) presenter).postSearchWithSaleType(keywordInput.getText().toString(), saleType);
                                break;
                        }
                        ((SearchContract.SearchPresenter) presenter).saveHistory(new SearchHistoryBean(keywordInput.getText().toString()));
                        close();
                    } else {
                        keywordInput.setText("");
                        showLongToast("请输入项目名称");
                    }
                }
                return false;
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MobclickAgent.onEvent(getActivity(), "buildingsearch_click_historykeyword");
                // A null keyword is not saved to history but is still used for the search.
                String keyword = ((SearchHistoryBean) adapter.getItem(position)).getKeyword();
                // Saving a keyword that is already in history changes nothing, because saveHistory
                // returns early on an exact match, so that row keeps its place.
                if (keyword != null) {
                    ((SearchContract.SearchPresenter) presenter).saveHistory(new SearchHistoryBean(keyword));
                }
                // Routes the search the same way as the keyboard search, except that history is
                // saved before the search is sent.
                switch (searchType) {
                    case 0:
                        if (fromHome) {
                            Bundle bundle = new Bundle();
                            bundle.putString("keyword", keyword);
                            bundle.putInt("sale_type", saleType);
                            navigateTo(PropertyListActivity.class, bundle);
                        } else {
                            ((SearchContract.SearchPresenter) presenter).postSearchWithType(keyword, saleType);
                        }
                        break;
                    case 1:
                        ((SearchContract.SearchPresenter) presenter).postSearchWithSaleType(keyword, saleType);
                        break;
                }
                close();
            }
        });
    }


    private void setupTypePopup(int initialSaleType) {
        // The popup width comes from the dp_78 dimension, and its height wraps the rows.
        int width = getAppContext().getResources().getDimensionPixelOffset(R.dimen.dp_78);
        final int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        typePopup = new PopupWindow(width, height);

        View customView = LayoutInflater.from(getAppContext()).inflate(R.layout.pop_up_window_select_type, null);
        typePopup.setContentView(customView);
        // Setting a background together with outside-touchable and focusable lets a tap outside
        // the popup dismiss it.
        typePopup.setBackgroundDrawable(new BitmapDrawable());
        typePopup.setOutsideTouchable(true);
        typePopup.setFocusable(true);
        typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        ListView lvHouseType = (ListView) customView.findViewById(R.id.lv_house_type);
        // Row order sets the codes: position 0 is 租赁 (0) and position 1 is 销售 (1).
        String[] typeitems = {"租赁", "销售"};
        typeAdapter = new TypeSelectAdapter(getAppContext(), typeitems, Gravity.CENTER);
        lvHouseType.setAdapter(typeAdapter);
        lvHouseType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> map = new HashMap<>();

                // Each choice updates the label, the highlighted row and saleType together, logs
                // the chosen type, and then dismisses the popup.
                if (position == 0) {
                    typeText.setText("租赁");
//                    popupWindow对应的adapter
                    typeAdapter.setSelectedIndex(0);
                    saleType = 0;
                    map.put("type", "租赁");
                    MobclickAgent.onEvent(getActivity(), "buildingsearch_click_salestypeselect", map);
                } else {
                    typeText.setText("销售");
//                    popupWindow对应的adapter
                    typeAdapter.setSelectedIndex(1);
                    saleType = 1;
                    map.put("type", "销售");
                    MobclickAgent.onEvent(getActivity(), "buildingsearch_click_salestypeselect", map);
                }

                typePopup.dismiss();

            }
        });
        // Applies the starting type: 0 selects rent, and any other value selects sale and stores 1
        // in saleType.
        if (initialSaleType == 0) {
            typeText.setText("租赁");
            typeAdapter.setSelectedIndex(0);
            saleType = 0;
        } else {
            typeText.setText("销售");
            typeAdapter.setSelectedIndex(1);
            saleType = 1;
        }
        // Sets the highlight to the raw starting value. For 0 or 1 this matches the branch above;
        // for another value, such as 2, no row has that index, so no row is highlighted.
        typeAdapter.setSelectedIndex(initialSaleType);
    }

    @Override
    public void showHistory(List<SearchHistoryBean> list) {
        // A null list changes nothing. Items are appended to historyItems rather than replacing
        // them, and the header's visibility follows whether the incoming list is empty.
        if (list != null) {
            if (list.size() > 0) {
                historyHeader.setVisibility(View.VISIBLE);
            } else {
                historyHeader.setVisibility(View.GONE);
            }
            historyItems.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }
}
