/*
 * Login screen that checks the typed phone number and password and posts them to /login, or gets
 * platform credentials through UMShareAPI for WeChat or QQ and posts them to /third_login. Both
 * requests share one success path: the returned user gets the token and is saved, the token is
 * reloaded, message 0 goes to MineFragment, TripFragment and CollectFragment, and the hosting
 * activity finishes. Clicks reach OnBtnClick through the view binder, and checkInfo fills the
 * phone and pwd fields that login sends. The password toggle is wired on the first idle pass of
 * the main queue, after the views are bound.
 */
package com.alvatix.homestay.ui.fragment.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.alvatix.homestay.EdusohoApp;
import com.alvatix.homestay.R;
import com.alvatix.homestay.base.BaseFragment;
import com.alvatix.homestay.listener.ResultCallback;
import com.alvatix.homestay.models.RequestUrl;
import com.alvatix.homestay.models.ResultListEntity;
import com.alvatix.homestay.models.TokenResult;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.models.bean.UserEntity;
import com.alvatix.homestay.ui.fragment.CollectFragment;
import com.alvatix.homestay.ui.fragment.MineFragment;
import com.alvatix.homestay.ui.fragment.TripFragment;
import com.alvatix.homestay.utils.AppUtil;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.ClearEditText;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class LoginFragment extends BaseFragment {

    @Bind(R.id.et_phone)
    public ClearEditText et_phone;

    @Bind(R.id.et_pwd)
    public ClearEditText et_pwd;

    /**
     * These hold trimmed copies of the inputs, written by checkInfo and read by login; they are
     * null or stale until checkInfo has run.
     */
    private String phone;
    private String pwd;
    @Bind(R.id.reg_ck_pwd)
    CheckBox reg_ck_pwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must follow the inflate, because the listener set up in initView uses
        // the bound reg_ck_pwd and et_pwd.
        view = inflater.inflate(R.layout.login_fragment, null);
        ButterKnife.bind(this, view);
        mTitle = "登录";
        setHasOptionsMenu(true);
        app = (EdusohoApp) mActivity.getApplicationContext();
        // The idle handler runs initView once, when the main thread's message queue next runs out
        // of work; returning false removes the handler, so the listener is not attached twice.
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
        //显示密码选择监听
        reg_ck_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text and unchecked masks it; both branches
                // put the cursor back at the end of the text, since swapping the input type can
                // move it.
                if (isChecked) {
                    //显示密码
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    et_pwd.setSelection(et_pwd.getText().toString().length());

                } else {
                    et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    et_pwd.setSelection(et_pwd.getText().toString().length());
                }
            }
        });
    }

    /**
     * 检测信息
     */
    private boolean checkInfo() {
        // Checks run in order and stop at the first failure, each with its own toast: empty phone,
        // phone rejected by AppUtil.isMobileNO, then empty password. It returns true only when all
        // three pass; for example, a valid phone with a password of only spaces trims to empty and
        // fails.
        boolean result = false;
        phone = et_phone.getText().toString().trim();
        pwd = et_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            mActivity.longToast("请输入您的手机号");

        } else if (!AppUtil.isMobileNO(phone)) {
            mActivity.longToast(getResources().getString(R.string.phone_error));

        } else if (TextUtils.isEmpty(pwd)) {
            mActivity.longToast("密码不能为空");

        } else {
            result = true;
        }
        return result;
    }

    /**
     * 登录接口
     */
    public void login() {
        // bindUrl returns the request whose params map is filled in place; the values come from
        // the phone and pwd fields, so checkInfo must have returned true first, which OnBtnClick
        // ensures.
        RequestUrl url = app.bindUrl("/login", true);
        HashMap<String, String> params = url.getParams();
        params.put("mobile", phone);
        params.put("password", pwd);
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                Log.e(TAG, WidgetMessage.sourceType + "login======" + object.length());
                // The body is parsed as a TokenResult wrapping ResultListEntity<UserEntity>; its
                // code decides success, and on success its data holds both the user and the token.
                TokenResult<ResultListEntity<UserEntity>> result = app.gson.fromJson(object, new TypeToken<TokenResult<ResultListEntity<UserEntity>>>() {
                }.getType());
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    mActivity.longToast("登录成功");
                    UserEntity entity = result.getData().getUserdata();
                    // The token is set on the user before saveUser, so the entity that is saved
                    // already carries it; loadToken is called only after that save.
                    entity.setToken(result.getData().token);
                    app.saveUser(entity);
                    app.loadToken();

                    app.sendMsgToTarget(0, null, MineFragment.class);
                    app.sendMsgToTarget(0, null, TripFragment.class);
                    app.sendMsgToTarget(0, null, CollectFragment.class);
                    mActivity.finish();
                } else {
                    // On a non-success code the server's message is shown and the screen stays
                    // open, so the user can correct the input and try again.
                    mActivity.longToast(result.getMsg());
                }
            }

            @Override
            public void error(String url, AjaxStatus ajaxStatus) {
                // Network errors get only ResultCallback's own handling; no toast or field change
                // happens here.
                super.error(url, ajaxStatus);
            }
        });
    }

    /**
     * 第三方登录接口
     */
    public void third_login(String accessToken, String appId, String channel, String openId) {
        // Same request shape and success path as login, but the credentials come from platform
        // authorization instead of the typed fields, and channel tells the server which platform
        // issued them.
        RequestUrl url = app.bindUrl("/third_login", true);
        HashMap<String, String> params = url.getParams();
        params.put("accessToken", accessToken);
        params.put("appId", "YOUR_QQ_APP_ID");
        params.put("channel", channel);
        params.put("openId", openId);
        Log.e(TAG, "third_login:====params " + params.keySet());
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                Log.e(TAG, "third_login======ajaxPost" + object.length());
                TokenResult<ResultListEntity<UserEntity>> result = app.gson.fromJson(object, new TypeToken<TokenResult<ResultListEntity<UserEntity>>>() {
                }.getType());
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    mActivity.longToast("登录成功");
                    UserEntity entity = result.getData().getUserdata();
                    entity.setToken(result.getData().token);
                    app.saveUser(entity);
                    app.loadToken();

                    app.sendMsgToTarget(0, null, MineFragment.class);
                    app.sendMsgToTarget(0, null, TripFragment.class);
                    app.sendMsgToTarget(0, null, CollectFragment.class);
                    mActivity.finish();
                } else {
                    mActivity.longToast(result.getMsg());
                }
            }

            @Override
            public void error(String url, AjaxStatus ajaxStatus) {
                super.error(url, ajaxStatus);
            }
        });
    }

    /**
     * 按钮点击监听
     */
    @OnClick({R.id.btn_login, R.id.txt_forget, R.id.img_wechatLogin, R.id.img_qqLogin})
    void OnBtnClick(View v) {
        // Dispatches by view id. Login sends a request only after checkInfo passes,
        // forgot-password opens ForgetFragment by name, and the two icons start authorization with
        // the matching platform.
        switch (v.getId()) {
            case R.id.btn_login:
                if (checkInfo()) {
                    login();
                }
                break;
            case R.id.txt_forget:
                openFragment("ForgetFragment");
                break;
            case R.id.img_wechatLogin:
                authorization(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.img_qqLogin:
                authorization(SHARE_MEDIA.QQ);
                break;
            default:
                break;
        }
    }

    /**
     * 授权
     */
    private void authorization(final SHARE_MEDIA share_media) {
        // getPlatformInfo runs the platform's authorization and reports through this listener; the
        // outcome can arrive through onActivityResult, which is why that method forwards to
        // UMShareAPI.
        UMShareAPI.get(mActivity).getPlatformInfo(mActivity, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.e(TAG, "authorization==onStart授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                Log.e(TAG, "authorization==onComplete 授权完成");

                // access_token, uid and openid feed third_login below, with uid passed as its
                // appId argument.
                String uid = map.get("uid");
                String openid = map.get("openid");
                String unionId = map.get("unionid");
                String access_token = map.get("access_token");
                String refreshToken = map.get("refresh_token");
                String expiresIn = map.get("expires_in");
                String name = map.get("name");
                String gender = map.get("gender");
                String iconUrl = map.get("iconurl");

                // channel defaults to wx and becomes qq only for SHARE_MEDIA.QQ, so any other
                // platform passed in would be sent as wx.
                String channel = "wx";
                if (share_media == SHARE_MEDIA.QQ) {
                    channel = "qq";
                }
                Log.e(TAG, "third_login:====第三方 " + map.keySet());
                third_login(access_token, uid, channel, openid);

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                // Failure and cancel only show a toast; nothing is sent to the server and the user
                // can tap an icon again.
                mActivity.longToast("授权失败");
                Log.e(TAG, "authorization==onError: " + throwable.toString());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                mActivity.longToast("授权取消");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, requestCode + "--" + resultCode + "--onActivityResult: " + (data != null ? data.getData() : null));
        // Forwarding the result to UMShareAPI lets it finish an authorization that returned
        // through the activity result and call the listener set in authorization.
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
    }
}
