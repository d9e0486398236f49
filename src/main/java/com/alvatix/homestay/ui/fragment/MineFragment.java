/*
 * Shows the user's avatar, name and membership expiry and routes six menu rows to their screens.
 * When the main thread first goes idle, initData fills the avatar and name from values cached on
 * the app. Each subscribed message then either resets the header to a logged-out state or
 * refetches the profile through getMyInfo, which saves the user and reloads the token. Every row
 * opens LoginActivity when no token is held; with a token, the login row does nothing and the
 * others open their own screens.
 */
package com.alvatix.homestay.ui.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.alvatix.homestay.EdusohoApp;
import com.alvatix.homestay.R;
import com.alvatix.homestay.base.BaseFragment;
import com.alvatix.homestay.listener.ResultCallback;
import com.alvatix.homestay.models.MessageType;
import com.alvatix.homestay.models.RequestUrl;
import com.alvatix.homestay.models.TokenResult;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.models.bean.UserEntity;
import com.alvatix.homestay.ui.account.LoginActivity;
import com.alvatix.homestay.ui.account.OrderActivity;
import com.alvatix.homestay.ui.account.ProfileActivity;
import com.alvatix.homestay.ui.account.SettingActivity;
import com.alvatix.homestay.ui.account.WalletActivity;
import com.alvatix.homestay.utils.AppUtil;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.photo.RoundImageView;

public class MineFragment extends BaseFragment {

    @Bind(R.id.txt_vipInvalidTime)
    TextView txt_vipInvalidTime;
    @Bind(R.id.txt_uname)
    TextView txt_uname;
    @Bind(R.id.img_headimg)
    RoundImageView img_headimg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.login_layout,R.id.profile_layout, R.id.vip_layout, R.id.order_layout, R.id.wallet_layout, R.id.setting_layout})
    void OnBtnClick(View v) {
        switch (v.getId()) {
            case R.id.login_layout: //登录
                // The login screen opens only when no token is held; a logged-in tap does nothing.
                if(TextUtils.isEmpty(app.token))openActivity(LoginActivity.class,null);
                break;
            case R.id.profile_layout: //个人资料
                Log.e(TAG,"OnBtnClick:===== "+EdusohoApp.token);
                // Here app.token must be non-null, since equals is called on it; an empty string
                // counts as logged out.
                if (app.token.equals(""))openActivity(LoginActivity.class, null);
                else openActivity(ProfileActivity.class, null);
                break;
            case R.id.vip_layout: //vip
                if (app.token.equals("")) openActivity(LoginActivity.class,null);
                else openFragment("VIPFragment");
                break;
            case R.id.order_layout: //我的预定
                if (TextUtils.isEmpty(app.token)) openActivity(LoginActivity.class,null);
                else openActivity(OrderActivity.class,null);
                break;
            case R.id.wallet_layout: //收益钱包
                if (TextUtils.isEmpty(app.token)) openActivity(LoginActivity.class,null);
                else openActivity(WalletActivity.class,null);
                break;
            case R.id.setting_layout: //设置
                if (TextUtils.isEmpty(app.token)) openActivity(LoginActivity.class,null);
                else openActivity(SettingActivity.class,null);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and bound at once, so the @Bind fields are set before initData
        // or invoke use them.
        view = inflater.inflate(R.layout.mine_fragment, null);
        ButterKnife.bind(this, view);
        mTitle = "";

        setHasOptionsMenu(true);
        app = (EdusohoApp) mActivity.getApplicationContext();

        // Runs initData once, at the main queue's first idle moment; returning false unregisters
        // the handler.
        MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                initData(view);
                return false;
            }
        };
        Looper.myQueue().addIdleHandler(idleHandler);

        return view;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    /**
     * 初始化 数据
     *
     * @param view 操作视图
     */
    private void initData(View view) {
        // Without a token the avatar and name keep their layout defaults; with one, they come from
        // app.headImg and app.nickName as cached, not from the server.
        if (!TextUtils.isEmpty(app.token)) {
            mActivity.setImageViewUrl(img_headimg, app.headImg);
            txt_uname.setText(app.nickName);
        }
    }

    /**
     * Fetches /user/userdata. On success it refreshes the avatar and name, saves the user with the
     * response token and calls app.loadToken() before app.vipInvalidTime is read for the expiry
     * line.
     */
    public void getMyInfo() {
        RequestUrl param = app.bindUrl("/user/userdata", true);
        mActivity.ajaxGet(param, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                Log.e(TAG, "getMyInfo======" + object.toString());
                TokenResult<UserEntity> result = app.gson.fromJson(object, new TypeToken<TokenResult<UserEntity>>(){}.getType());
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    UserEntity entity = result.data;
                    mActivity.setImageViewUrl(img_headimg, entity.headImg);
                    txt_uname.setText(entity.getUserName());
                    // The response token is copied onto the entity before saveUser, so the saved
                    // user carries it.
                    entity.setToken(result.getData().token);
                    app.saveUser(entity);
                    app.loadToken();
                    // The expiry line shows a positive app.vipInvalidTime, as just loaded; otherwise it is cleared.
                    if (app.vipInvalidTime > 0) {
                        txt_vipInvalidTime.setText(AppUtil.formatDate(app.vipInvalidTime, "yyyy/MM/dd") + "到期");
                    } else {
                        txt_vipInvalidTime.setText("");
                    }

                } else
                    mActivity.longToast(result.getMsg());
            }

            @Override
            public void error(String url, AjaxStatus ajaxStatus) {
                super.error(url, ajaxStatus);
            }
        });
    }

    @Override
    public void invoke(WidgetMessage message) {
        Log.e(TAG,"invoke=fragment==MineFragment我的"+app.token);
        // Without a token the header returns to the default face, the 未登录 label and an empty
        // expiry line, so nothing from a previous session stays shown.
        if (TextUtils.isEmpty(app.token)) {
            img_headimg.setImageDrawable(getResources().getDrawable(R.drawable.myinfo_default_face));
            txt_uname.setText("未登录");
            txt_vipInvalidTime.setText("");
        } else {
            getMyInfo();
        }
    }

    @Override
    public MessageType[] getMsgTypes() {
        // Subscribes to message type 3 with source MineFragment, the same type code HouseFragment
        // registers under its own name.
        String source = getClass().getSimpleName();
        return new MessageType[]{new MessageType(3, source)};
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause:======= ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
