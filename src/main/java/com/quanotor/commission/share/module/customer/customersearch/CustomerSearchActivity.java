/*
 * Lets the user search customers by keyword and hand one choice back to whichever screen listens
 * on EventBus, then close. Each text change calls presenter.search. The model queries the customer
 * history API, and the presenter passes the reply's list to showCustomers, which refills the
 * customers list the adapter was built on. Tapping a row posts a KeyWordEvent, while the
 * keyboard's search key posts a TextEvent with the typed text, and both then call close(). A
 * "key_word" argument, when present, fills the box and runs the first search.
 */
package com.quanotor.commission.share.module.customer.customersearch;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanotor.commission.share.R;
import com.quanotor.modulebase.base.activity.MVPBaseActivity;
import com.quanotor.modulebase.base.listener.SimpleTextWatcher;
import com.quanotor.modulebase.bean.ResHistoryCustomer;
import com.quanotor.modulebase.event.KeyWordEvent;
import com.quanotor.modulebase.event.TextEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CustomerSearchActivity extends MVPBaseActivity<CustomerSearchContract.CustomerSearchPresenter> implements CustomerSearchContract.CustomerSearchView{

    private RecyclerView recyclerView;
    private EditText keywordInput;
    private ImageView clearButton;
    private TextView cancelButton;
    private CustomerSearchAdapter adapter;
    /**
     * The adapter is built on this same list instance, so results are copied into it with clear
     * and addAll rather than assigned. A new list here would leave the adapter showing stale rows.
     */
    private List<ResHistoryCustomer.ListBean> customers = new ArrayList<>();

    @Override
    public CustomerSearchContract.CustomerSearchPresenter createPresenter() {
        return new CustomerSearchPresenterImpl();
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_search;
    }

    @Override
    protected void initView() {
        setToolbarVisibility(View.GONE);
        keywordInput = (EditText) findViewById(R.id.ed_keyword_customer_search_activity);
        clearButton = (ImageView) findViewById(R.id.iv_clear_customer_search_activity);
        cancelButton = (TextView) findViewById(R.id.tv_cancel_customer_search_activity);
        adapter = new CustomerSearchAdapter(customers);
        recyclerView = (RecyclerView) findViewById(R.id.rv_customer_search_activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // The null check guards setSelection, which needs the length. Placing the cursor at the
        // end keeps further typing after the seeded keyword, and the search uses that keyword
        // untrimmed.
        if (getArgs().getString("key_word") != null){
            keywordInput.setText(getArgs().getString("key_word"));
            keywordInput.setSelection(getArgs().getString("key_word").length());
            presenter.search(getArgs().getString("key_word"));
        }
    }

    @Override
    protected void initListener() {
        //点击键盘上直接搜索
        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager imm= (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                // Only the search action is acted on. Returning false leaves the event unconsumed
                // for other handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Whitespace-only input counts as empty and shows the hint toast. Non-empty
                    // text is posted as typed, so "  Li " is sent with its spaces.
                    if (!TextUtils.isEmpty(keywordInput.getText().toString().trim())){
                        TextEvent textEvent = new TextEvent(keywordInput.getText().toString());
                        //为了关闭此窗口前将搜索的文字传递出去
                        EventBus.getDefault().post(textEvent);
                        close();
                    } else {
                        showLongToast(getResources().getString(R.string.customer_search_hint));
                    }
                }
                return false;
            }
        });
        keywordInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onTextChanged(CharSequence s) {
                // Emptied text clears the results locally without a request. Any other change
                // starts a new search with the full current text, and presenter.search clears the
                // model's disposables before loading.
                if (TextUtils.isEmpty(s)){
                    clearButton.setVisibility(View.GONE);
                    customers.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    presenter.search(s.toString());
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The guard skips setText when the box is already empty.
               if (!TextUtils.isEmpty(keywordInput.getText())){
                   keywordInput.setText("");
               }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without posting any event, so listeners receive nothing.
                close();
            }
        });
        // Posts the row's id (the customer tab's request keyword) and name (its shown text) before
        // close(), so receivers get the choice while this screen is still open.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                KeyWordEvent keyWordEvent = new KeyWordEvent(((ResHistoryCustomer.ListBean) adapter.getItem(position)).getId(),
                        ((ResHistoryCustomer.ListBean) adapter.getItem(position)).getName());
                EventBus.getDefault().post(keyWordEvent);
                close();
            }
        });
    }

    @Override
    public void showCustomers(List<ResHistoryCustomer.ListBean> list) {
        // A null list keeps the current rows, while an empty list clears them.
        if (list != null){
            customers.clear();
            customers.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base class's teardown: the list is emptied and the adapter and
        // RecyclerView references are dropped.
        customers.clear();
        adapter = null;
        recyclerView = null;
    }
}
