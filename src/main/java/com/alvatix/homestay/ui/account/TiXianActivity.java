/*
 * Runs the withdrawal screen. The balance handed over in the intent is shown, and a text watcher
 * limits the typed amount to two decimals, no leading zero and no more than that balance. A bank
 * card arrives later through invoke. The withdraw button checks that an amount and a card are set,
 * disables itself and posts both to the withdraw endpoint. On success the screen closes and
 * WalletActivity is messaged so it reloads its balance; on a refusal or a network error the button
 * is enabled again.
 */
package com.alvatix.homestay.ui.account;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.alvatix.homestay.models.bean.BankEntity;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.ClearEditText;

import java.util.HashMap;

public class TiXianActivity extends ActionBarBaseActivity {
    /**
     * bankCardId stays empty until invoke receives a bank, and the withdraw click tests exactly
     * that. banlance holds the text from the intent, and tixian_money holds the last submitted
     * amount.
     */
    private String bankCardId = "", bankNo = "", banlance = "", tixian_money = "";
    @Bind(R.id.txt_bank)
    TextView txt_bank;
    @Bind(R.id.txt_balance)
    TextView txt_balance;
    @Bind(R.id.et_money)
    ClearEditText et_money;
    private BankEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.tixian_activity);
        setBackMode("返回", "提现");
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
        // Reads the "banlance" extra that WalletActivity puts in its bundle, so the key spelling
        // must match on both sides.
        banlance = getIntent().getExtras().getString("banlance");
        txt_balance.setText("￥" + banlance);
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 判断小数点后只能輸入兩位
                if (s.toString().contains(".")) {
                    // Counts the digits after the point and cuts them to two. For example,
                    // "12.345" has length 6 and point index 2, and 6-1-2 = 3 > 2, so it becomes
                    // subSequence(0, 5) = "12.34" with the caret at the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        // setText fires this watcher again with the shortened text, which then
                        // passes the checks unchanged.
                        et_money.setText(s);
                        et_money.setSelection(s.length());
                    }
                }
                // 判断第一个字符是否为小数点
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_money.setText(s);
                    et_money.setSelection(2);
                }
                // A leading zero may be followed only by a point. For example, "05" is cut back to
                // "0", and the method returns before the balance check.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_money.setText(s.subSequence(0, 1));
                        et_money.setSelection(1);
                        return;
                    }
                }
                // 判断金额是否大于余额
                if (!TextUtils.isEmpty(s.toString())
                        && Float.valueOf(s.toString()) > Float.valueOf(banlance)) {
                    et_money.setText("0.00");
                    longToast("最大提现额度为" + banlance);
                    et_money.setSelection(et_money.getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void invoke(WidgetMessage msg) {
        Log.e("ActionBarBaseActivity", "invoke=fragment==MineFragment");
        // The bank entry is looked up twice. Only a non-null entry updates the card id and label,
        // so a message without one keeps the earlier choice.
        Bundle bd = msg.data;
        entity = (BankEntity) bd.getSerializable("bank");
        if (bd.getSerializable("bank") != null) {
            bankCardId = entity.getBankCardId();
            bankNo = entity.getBankNo();
            // The label shows the bank name and the last four characters of the card number.
            txt_bank.setText(entity.getBankName() + " | 尾号" + bankNo.substring(bankNo.length() - 4));
        }
    }

    @Override
    public MessageType[] getMsgTypes() {
        String className = this.getClass().getSimpleName();
        return new MessageType[]{new MessageType(3, className)};
    }

    @OnClick({R.id.btn_tiXian, R.id.bank_layout})
    void OnBtnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tiXian:
                tixian_money = et_money.getText().toString().trim();
                // The trimmed amount is checked only for emptiness; its format and limit are left
                // to the watcher above.
                if (tixian_money.equals("")) {
                    longToast("请输入提现额度");
                } else if (bankCardId.equals("")) {
                    longToast("请选择银行卡");
                } else {
                    // Off until the answer comes, so a second tap sends no second withdrawal.
                    v.setEnabled(false);
                    submitTiXian();
                }
                break;
            case R.id.bank_layout:
                openActivity(BankListActivity.class, null);
                break;
        }
    }

    public void submitTiXian() {
        RequestUrl requestUrl = app.bindUrl("/user/do_withdraw", true);
        HashMap<String, String> params = requestUrl.getParams();
        params.put("bankCardId", bankCardId);
        params.put("money", tixian_money);
        mActivity.ajaxPost(requestUrl, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                Log.e("ActionBarBaseActivity", WidgetMessage.sourceType + "submitTiXian======" + object.toString());
                TokenResult result = app.gson.fromJson(object, new TypeToken<TokenResult>() {
                }.getType());
                // Success closes the screen and messages WalletActivity, whose invoke fetches the
                // wallet again.
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    longToast("提现成功");
                    finish();
                    app.sendMsgToTarget(0, null, WalletActivity.class);
                } else {
                    mActivity.longToast(result.getMsg());
                    // The button is looked up by id again because the clicked view is not kept;
                    // enabling it lets the user retry.
                    findViewById(R.id.btn_tiXian).setEnabled(true);
                }
            }

            @Override
            public void error(String url, AjaxStatus status) {
                super.error(url, status);
                findViewById(R.id.btn_tiXian).setEnabled(true);
            }
        });
    }
}
