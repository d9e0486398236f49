/*
 * Builds its content in code under the loadDlgTheme style. The content is a rounded, translucent
 * black panel holding a ProgressBar and a hidden message TextView. setMessage fills in and shows
 * the text; create just calls the constructor.
 */
package com.alvatix.homestay.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvatix.homestay.R;

/**
 * Small progress dialog: a spinner with a message underneath. Back cancels it.
 */
public class LoadDialog extends Dialog {
    private TextView mMessage;

    public LoadDialog(Context context) {
        super(context, R.style.loadDlgTheme);
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (20 * d);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // Mostly opaque black with 8dp corners behind the spinner and text.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * d);
        layout.setBackground(bg);
        layout.addView(new ProgressBar(context));
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.WHITE);
        mMessage.setTextSize(14);
        mMessage.setPadding(0, (int) (10 * d), 0, 0);
        // The message takes no space until setMessage is called, so a bare spinner stays compact.
        mMessage.setVisibility(TextView.GONE);
        layout.addView(mMessage);
        setContentView(layout);
        setCancelable(true);
        // Touches outside the panel do not dismiss it; only back cancels.
        setCanceledOnTouchOutside(false);
    }

    public static LoadDialog create(Context context) {
        return new LoadDialog(context);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
        mMessage.setVisibility(TextView.VISIBLE);
    }
}
