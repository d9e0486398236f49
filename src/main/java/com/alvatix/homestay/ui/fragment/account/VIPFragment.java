/*
 * Shows the signed-in user's VIP card: the avatar and nickname, an expiry line or a non-member
 * background, a savings line and a buy button. onCreateView inflates the layout, binds the
 * annotated fields, sets the title and the app reference, then queues initView to run when the
 * current thread's message queue next goes idle. initView only reads the token, profile and
 * vipInvalidTime values held on the shared application object and makes no network request.
 */
package com.alvatix.homestay.ui.fragment.account;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvatix.homestay.EdusohoApp;
import com.alvatix.homestay.R;
import com.alvatix.homestay.base.BaseFragment;
import com.alvatix.homestay.utils.AppUtil;
import com.alvatix.homestay.widget.photo.RoundImageView;

public class VIPFragment extends BaseFragment {
    @Bind(R.id.btn_buy)
    Button btn_buy;
    @Bind(R.id.txt_save)
    TextView txt_save;
    @Bind(R.id.txt_uname)
    TextView txt_uname;
    @Bind(R.id.img_headimg)
    RoundImageView img_headimg;
    @Bind(R.id.img_back)
    ImageView img_back;
    @Bind(R.id.txt_vipInvalidTime)
    TextView txt_vipInvalidTime;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated with a null parent and kept in the inherited view field, which the
        // idle handler below reads.
        view = inflater.inflate(R.layout.vip_fragment, null);
        ButterKnife.bind(this, view);
        mTitle = "VIP会员";
        setHasOptionsMenu(true);

        app = (EdusohoApp) mActivity.getApplicationContext();
        // queueIdle returns false, which removes the handler after one run, so initView runs once
        // for each onCreateView.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                initView(view);
                return false;
            }
        });

        return view;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    protected void initView(View view) {
        changeTitle(mTitle);


        // Avatar and nickname are filled only when a token is present; otherwise the layout's own
        // defaults stay.
        if (!TextUtils.isEmpty(app.token)) {
            mActivity.setImageViewUrl(img_headimg, app.headImg);
            txt_uname.setText(app.nickName);
        }
        // A positive vipInvalidTime marks a member and is formatted as year/month/day for the
        // expiry line. Zero or a negative value shows the non-member background and hides the line
        // with INVISIBLE, so it still keeps its space in the layout.
        if (app.vipInvalidTime > 0) {//已经vip
            txt_vipInvalidTime.setVisibility(View.VISIBLE);
            txt_vipInvalidTime.setText(AppUtil.formatDate(app.vipInvalidTime, "yyyy/MM/dd") + "到期");
            img_back.setImageDrawable(getResources().getDrawable(R.drawable.pic_vip));
        } else {//不是vip
            txt_vipInvalidTime.setVisibility(View.INVISIBLE);
            img_back.setImageDrawable(getResources().getDrawable(R.drawable.pic_novip));
        }
        txt_save.setText(Html.fromHtml("会员期间已为你节省<font color=\"#FF6600\" >100.00</font>元"));
        // The buy button only shows a long toast and starts nothing else.
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.longToast("暂未对外开放");
            }
        });


    }


}
