/*
 * Collapses the three TextWatcher callbacks into one: every onTextChanged call hands the whole
 * current text to the single-argument onTextChanged, while the before and after callbacks do
 * nothing.
 */
package com.quanotor.modulebase.base.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that hands on only the new text.
 */
public abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onTextChanged(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    protected abstract void onTextChanged(CharSequence s);
}
