/*
 * Referral-code screen that shows the app's stored referral code and five share tiles. Each tile
 * sends the same web link, title, text and image through ShareUtils to a different social
 * platform. onCreate inflates the layout and defers initView to the main looper's next idle
 * moment. initView finds the tiles, registers this fragment as their click listener, and fills in
 * the code text when the static referralCode is non-empty. onClick maps each tile id to its
 * SHARE_MEDIA target.
 */
package com.alvatix.homestay.ui.fragment.account;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvatix.homestay.EdusohoApp;
import com.alvatix.homestay.R;
import com.alvatix.homestay.base.BaseFragment;
import com.alvatix.homestay.widget.umeng.Defaultcontent;
import com.alvatix.homestay.widget.umeng.ShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class InvateCodeFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout wechat_layout;

    private LinearLayout friend_layout;

    private LinearLayout weibo_layout;

    private LinearLayout qq_layout;

    private LinearLayout qzone_layout;

    private TextView txt_code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.invatecode_fragment);
        // initView searches this inflated view for the tiles and the code text.
        view = LayoutInflater.from(mContext).inflate(R.layout.invatecode_fragment, null);
        mTitle = "推荐码";
        setHasOptionsMenu(true);
        app = (EdusohoApp) mActivity.getApplicationContext();
        // The idle handler returns false, so initView runs only once, after the queue first goes
        // idle.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                initView(view);
                return false;
            }
        });
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    protected void initView(View view) {
        changeTitle(mTitle);
        wechat_layout= (LinearLayout) view.findViewById(R.id.wechat_layout);
        friend_layout= (LinearLayout) view.findViewById(R.id.friend_layout);
        weibo_layout= (LinearLayout) view.findViewById(R.id.weibo_layout);
        qq_layout= (LinearLayout) view.findViewById(R.id.qq_layout);
        qzone_layout= (LinearLayout) view.findViewById(R.id.qzone_layout);
        txt_code = (TextView) view.findViewById(R.id.txt_code);
        // One shared listener serves all five tiles; onClick tells them apart by view id.
        wechat_layout.setOnClickListener(this);
        friend_layout.setOnClickListener(this);
        weibo_layout.setOnClickListener(this);
        qq_layout.setOnClickListener(this);
        qzone_layout.setOnClickListener(this);
        //推荐码
        if (!EdusohoApp.referralCode.equals("")) {
            txt_code.setText(EdusohoApp.referralCode);
        }
    }

    /**
     * Shares to WeChat with the same content as the WeChat tile in onClick.
     */
    public void wechat(View view) {
        Log.e(TAG, "OnBtnClick:" + "=wechat=微信分享 ");
        ShareUtils.shareWeb(mActivity, Defaultcontent.url, Defaultcontent.title
                        , Defaultcontent.text,
                Defaultcontent.imageurl, R.drawable.aa, SHARE_MEDIA.WEIXIN);
    }

    @Override
    public void onClick(View view) {
        // The cases differ only in the platform: WEIXIN for the WeChat tile, WEIXIN_CIRCLE for the
        // friends tile, SINA for Weibo, QQ for QQ and QZONE for Qzone.
        switch (view.getId()) {
            case R.id.wechat_layout:
                Log.e(TAG, "OnBtnClick:" + "==微信分享 ");
                ShareUtils.shareWeb(mActivity, Defaultcontent.url, Defaultcontent.title
                                , Defaultcontent.text,
                        Defaultcontent.imageurl, R.drawable.aa, SHARE_MEDIA.WEIXIN);
                break;

            case R.id.friend_layout:
                ShareUtils.shareWeb(mActivity, Defaultcontent.url, Defaultcontent.title
                                , Defaultcontent.text,
                        Defaultcontent.imageurl, R.drawable.aa, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.weibo_layout:
                ShareUtils.shareWeb(mActivity, Defaultcontent.url, Defaultcontent.title
                                , Defaultcontent.text,
                        Defaultcontent.imageurl, R.drawable.aa, SHARE_MEDIA.SINA);
                break;
            case R.id.qq_layout:
                ShareUtils.shareWeb(mActivity, Defaultcontent.url, Defaultcontent.title
                                , Defaultcontent.text,
                        Defaultcontent.imageurl, R.drawable.aa, SHARE_MEDIA.QQ);
                break;
            case R.id.qzone_layout:
                ShareUtils.shareWeb(mActivity, Defaultcontent.url, Defaultcontent.title
                                , Defaultcontent.text,
                        Defaultcontent.imageurl, R.drawable.aa, SHARE_MEDIA.QZONE);
                break;
            // Clicks from any other id are ignored.
            default:
                break;
        }
    }
}
