/*
 * Builds a row of eleven single-character boxes, four of them fixed and disabled, and collects the
 * other seven characters one per box. Typing advances focus through the editable boxes, backspace
 * on an empty box clears and focuses the one before, and once all seven are filled the joined text
 * goes to the OnCompleteListener and the boxes are locked. getContent splits the same characters
 * into a first-three part and a last-four part.
 */
package com.quanotor.modulebase.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.quanotor.modulebase.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布 - 验证码 控件
 */

public class VerificationCodeInput extends LinearLayout implements TextWatcher, View.OnKeyListener {
    // 缓存可输入的输入框，为了响应退格事件时获取上一个焦点
    private List<EditText> editTexts = new ArrayList<>();
    /**
     * Child positions 3 to 6 are the fixed boxes, so editTexts holds positions 0, 1, 2, 7, 8, 9
     * and 10.
     */
    private int codeLength = 11;
    /**
     * Index into editTexts, not child position, of the box that typing or backspace last moved
     * focus to.
     */
    private int focusIndex = 0;
    private OnCompleteListener completeListener;

    public VerificationCodeInput(Context context) {
        // Builds no boxes: only the attribute constructor calls initViews.
        super(context, null);
    }

    public VerificationCodeInput(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * 初始化输入框
     */
    private void initViews() {
        for (int i = 0; i < codeLength; i++) {
            EditText item = (EditText) LayoutInflater.from(getContext()).inflate(R.layout.item_phone_input, null);
            LayoutParams params = new LayoutParams(ConvertUtils.dp2px(20), ConvertUtils.dp2px(20));
            params.setMargins(0, 0, ConvertUtils.dp2px(8), 0);
            item.setLayoutParams(params);
            // Limits each box to one character, so a box with any text is full.
            item.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            item.setOnKeyListener(this);
            // Ids equal the child positions 0 to 10.
            item.setId(i);
            item.setEms(1);
            switch (i) {
                case 3:
                    item.setEnabled(false);
                    item.setText("无");
                    item.setBackgroundResource(R.drawable.bg_verification_code_input_unable);
                    item.setTextColor(ContextCompat.getColor(getContext(), R.color.content_text_color_4));
                    break;
                case 4:
                    item.setEnabled(false);
                    item.setText("需");
                    item.setBackgroundResource(R.drawable.bg_verification_code_input_unable);
                    item.setTextColor(ContextCompat.getColor(getContext(), R.color.content_text_color_4));
                    break;
                case 5:
                    item.setEnabled(false);
                    item.setText("录");
                    item.setBackgroundResource(R.drawable.bg_verification_code_input_unable);
                    item.setTextColor(ContextCompat.getColor(getContext(), R.color.content_text_color_4));
                    break;
                case 6:
                    item.setEnabled(false);
                    item.setText("入");
                    item.setBackgroundResource(R.drawable.bg_verification_code_input_unable);
                    item.setTextColor(ContextCompat.getColor(getContext(), R.color.content_text_color_4));
                    break;
                default:
                    editTexts.add(item);
                    break;
            }
            // Added after the fixed text is set, so those four setText calls fire no watcher.
            item.addTextChangedListener(this);
            addView(item, i);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any insertion at the start of a box moves focus to the next editable box unless
        // focusIndex is already on the last; e.g. typing into the first box with focusIndex 0
        // moves it to 1.
        if (start == 0 && count >= 1 && focusIndex != editTexts.size() - 1) {
            focusIndex++;
            editTexts.get(focusIndex).requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing a box leaves length 0 and skips both steps, so only entries move focus or can
        // complete the code.
        if (s.length() != 0) {
            focusFirstEmpty(); // 让第一个内容为空的输入框获取焦点
            notifyComplete(); // 检测输入是否完成，如果完成则回调onComplete
        }
    }

    /**
     * 外部为EditText设置文字内容
     */
    public void setText(String number) {
        // Ignored unless the string has exactly one character per editable box, seven as built;
        // each setText fires the watchers, so focus moves and completion can fire just as for
        // typing.
        if (TextUtils.isEmpty(number) || number.length() != editTexts.size()) {
            return;
        }
        for (int i = 0; i < number.length(); i++) {
            editTexts.get(i).setText(String.valueOf(number.charAt(i)));
        }
    }

    /**
     * 获取输入的内容
     */
    public String[] getContent() {
        // Entries 0 to 2 form the first part and the rest the second; e.g. 1,3,8 and 1,2,3,4 give
        // 138, 1234 and 138****1234.
        String[] content = new String[3];
        StringBuffer phoneNumberOne = new StringBuffer();
        StringBuffer phoneNumberTwo = new StringBuffer();
        for (int i = 0; i < editTexts.size(); i++) {
            if (i < 3) {
                phoneNumberOne.append(editTexts.get(i).getText().toString().trim());
            } else {
                phoneNumberTwo.append(editTexts.get(i).getText().toString().trim());
            }
        }
        content[0] = phoneNumberOne.toString();
        content[1] = phoneNumberTwo.toString();
        content[2] = content[0] + "****" + content[1];
        return content;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        EditText et = (EditText) v;
        // Only backspace in an empty box steps back; a box with text deletes its own character
        // through normal handling.
        if (keyCode == KeyEvent.KEYCODE_DEL && et.getText().length() == 0) { // 退格键，且输入内容为空
            int action = event.getAction();
            // 让上一个获取焦点，并清空
            if (editTexts.indexOf(et) > 0 && action == KeyEvent.ACTION_DOWN) { // 如果不是第一个才让上一个获取焦点并清空
                // Clearing the previous box leaves it empty, so the next backspace steps back once
                // more.
                focusIndex = editTexts.indexOf(et) - 1; // 得到上一个的index
                editTexts.get(focusIndex).requestFocus();// 获取焦点
                editTexts.get(focusIndex).setText("");//清空上一个
            }
        }
        // false lets the key event carry on to the box's default handling.
        return false;
    }

    /**
     * 让第一个内容为空的输入框获取焦点，实现nextFocusDown功能
     */
    private void focusFirstEmpty() {
        // Walks all children, fixed boxes included, which are skipped because they already hold
        // text.
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            EditText et = (EditText) getChildAt(i); // 得到子输入框
            if (et.getText().length() < 1) { // 当前位置的输入框无内容
                et.requestFocus(); // 让当前输入框获取焦点，结束循环
                break;
            }
        }
    }

    /**
     * 输入完成时回调onComplete()
     */
    private void notifyComplete() {
        boolean isComplete = true;
        StringBuilder numberBuilder = new StringBuilder();  // 用户拼接用户输入的号码
        for (int i = 0; i < editTexts.size(); i++) {
            EditText et = editTexts.get(i);
            String content = et.getText().toString();
            if (content.length() == 0) { // 有的输入框无内容，说明输入未完成
                isComplete = false;
                break;
            }
            numberBuilder.append(content);
        }
        // Without a listener nothing is locked, so the boxes stay editable after filling.
        if (isComplete && completeListener != null) {
            completeListener.onComplete(numberBuilder.toString()); // 把用户拼接结果回调到onComplete()
            setEnabled(false);  // 锁定控件，避免重复触发回调
            for (EditText box : editTexts) {
                box.setEnabled(false);
            }
        }
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.completeListener = listener;
    }

    /**
     * 监听完成输入的回调接口
     */
    public interface OnCompleteListener {
        void onComplete(String content);
    }

}
