/*
 * Builds a placeholder view for empty screens by inflating empty_layout into itself and showing
 * the given text when it is non-empty. It then sizes the inner layout to the screen height, minus
 * the status bar and two 55dp bars.
 */
package com.alvatix.homestay.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvatix.homestay.R;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.utils.AppUtil;

/**
 * 无数据时展示View
 */
public class EmptyView extends RelativeLayout{
    private TextView list_empty_text;
    private Context mContext;

    public EmptyView(Context context, ActionBarBaseActivity mActivity,String data) {
        super(context);
        this.mContext=context;
        final View topview = inflate(context, R.layout.empty_layout, this);
        list_empty_text= (TextView)topview.findViewById(R.id.list_empty_text);
        if(!TextUtils.isEmpty(data)){
            list_empty_text.setText(data);
        }

        LinearLayout empty_layout=(LinearLayout)topview.findViewById(R.id.empty_layout);
        // With screenH 1920, a status bar of 72 and dip2px returning 165 for 55dp, the height is
        // 1920 - 72 - 330 = 1518 pixels.
        int height=(ActionBarBaseActivity.screenH- AppUtil.getStatusBarHeight(mContext)-AppUtil.dip2px(mContext,55)*2);
        empty_layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }
}
