/*
 * Shows a toast whose view is inflated from the partner_toast layout with the given text in its
 * content TextView. makeText only calls the constructor, and setGravity returns the same instance
 * so it can be chained before show.
 */
package com.quanotor.modulebase.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotor.modulebase.R;

/**
 * 自定义布局的Toast
 */

public class CustomToast {
	private Toast toast;

	public CustomToast(Context context, CharSequence text, int length) {
		// 加载Toast布局
		View toastRoot = LayoutInflater.from(context).inflate(R.layout.partner_toast, null);
		// 初始化布局控件
		TextView tvContent = (TextView) toastRoot.findViewById(R.id.tv_content_partner_toast);
		// 为控件设置属性
		tvContent.setText(text);
		// Toast的初始化
		toast = new Toast(context);
		// length goes straight to Toast.setDuration, so callers pass Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG.
		toast.setDuration(length);
		toast.setView(toastRoot);
	}

	public static CustomToast makeText(Context context, CharSequence text, int length) {
		return new CustomToast(context, text, length);
	}

	public void show() {
		if (toast != null) {
			toast.show();
		}
	}

	public CustomToast setGravity(int gravity, int xOffset, int yOffset) {
		toast.setGravity(gravity, xOffset, yOffset);
		return this;
	}

}
