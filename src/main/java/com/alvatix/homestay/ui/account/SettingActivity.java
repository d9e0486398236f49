/*
 * Shows the settings screen, where each row opens a fragment or an activity; the invite-code and
 * phone-change rows first send users without a token to login. After layout, the phone row's label
 * is chosen by whether a mobile number is stored. The exit button calls the logout endpoint; on
 * success it closes the screen, drops the stored token and messages three fragments. invoke
 * repeats the label choice when a message arrives, so the label follows later changes to the
 * stored number.
 */
package com.alvatix.homestay.ui.account;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.alvatix.homestay.R;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.listener.ResultCallback;
import com.alvatix.homestay.models.MessageType;
import com.alvatix.homestay.models.RequestUrl;
import com.alvatix.homestay.models.TokenResult;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.ui.fragment.CollectFragment;
import com.alvatix.homestay.ui.fragment.MineFragment;
import com.alvatix.homestay.ui.fragment.TripFragment;
import com.alvatix.homestay.utils.Const;

public class SettingActivity extends ActionBarBaseActivity {

    @Bind(R.id.tv_changePhone)
    TextView tv_changePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.setting_activity);
        setBackMode("返回", "设置");
        // The idle handler runs initView once the main queue has nothing left to process after
        // onCreate; returning false removes the handler, so it runs only once.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                initView();
                return false;
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        super.initView();
        Log.e("ActionBarBaseActivity", "OnBtnClick:=====设置");
        // An empty or null app.mobile gets the bind label and anything else gets the change label;
        // invoke repeats the same test.
        if (TextUtils.isEmpty(app.mobile)) {
            tv_changePhone.setText("绑定手机号");
        } else {
            tv_changePhone.setText("更换手机号");
        }
    }



    @OnClick({R.id.advice_layout, R.id.about_layout, R.id.problem_layout, R.id.invateCode_layout, R.id.changePhone_layout,R.id.btn_exit})
    void OnBtnClick(View v) {
        switch (v.getId()) {
            case R.id.advice_layout:
                openFragment("AdviceFragment");
                break;
            case R.id.about_layout:
                openFragment("AboutFragment");
                break;
            case R.id.problem_layout:
                openActivity(ProblemActivity.class, null);
                break;
            case R.id.invateCode_layout:
                // The token is checked at click time, so a user who logs in and comes back gets
                // the fragment on the next tap.
                if (TextUtils.isEmpty(app.token)) {
                    openActivity(LoginActivity.class, null);
                } else {
                    openFragment("InvateCodeFragment");
                }
                break;
            case R.id.changePhone_layout:
                if (TextUtils.isEmpty(app.token)) {
                    openActivity(LoginActivity.class, null);
                } else {
                    openFragment("ChangePhoneFragment");
                }
                break;
            case R.id.btn_exit:
                logout();
                break;
        }
    }

    public void logout() {
        RequestUrl requestUrl = app.bindUrl("/logout", true);
        mActivity.ajaxGet(requestUrl, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                Log.e("ActionBarBaseActivity", WidgetMessage.sourceType + "logout======" + object.toString());
                TokenResult result = app.gson.fromJson(object, new TypeToken<TokenResult>() {
                }.getType());
                // Success is judged only by the code field matching Const.SUCCESS_CODE. Any other
                // code shows the server's msg and leaves the token and the screen as they are.
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    mActivity.longToast("退出成功");
                    // finish only schedules the close, so the token removal and the messages below
                    // still run in this callback.
                    mActivity.finish();
                    app.removeToken();
                    // Each fragment is sent what 0 with no data, addressed by its class.
                    app.sendMsgToTarget(0, null, MineFragment.class);
                    app.sendMsgToTarget(0, null, TripFragment.class);
                    app.sendMsgToTarget(0, null, CollectFragment.class);

                } else {
                    mActivity.longToast(result.getMsg());
                }
            }

            @Override
            public void error(String url, AjaxStatus status) {
                // Network failures get only the base handling, and the user stays logged in.
                super.error(url, status);

            }
        });
    }

    @Override
    public void invoke(WidgetMessage message) {
        Log.e("ActionBarBaseActivity", "invoke=fragment==" + mActivity.getLocalClassName());
        if (TextUtils.isEmpty(app.mobile)) {
            tv_changePhone.setText("绑定手机号");
        } else {
            tv_changePhone.setText("更换手机号");
        }
    }

    @Override
    public MessageType[] getMsgTypes() {
        // Returns one message type with code 3, keyed on this class's simple name, so renaming the
        // class changes the key.
        String className = this.getClass().getSimpleName();
        return new MessageType[]{new MessageType(3, className)};
    }
}
