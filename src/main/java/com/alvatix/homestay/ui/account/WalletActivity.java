/*
 * Shows the wallet balance. After layout it sets up its own title row, fetches the wallet, and
 * writes the returned money into txt_money and the money field. The right-hand action passes that
 * stored money to TiXianActivity as its balance. Any message received through invoke fetches the
 * wallet again, which is how the balance refreshes after a withdrawal. The other buttons open the
 * recharge or detail fragments or close the screen.
 */
package com.alvatix.homestay.ui.account;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.alvatix.homestay.models.bean.WalletEntity;
import com.alvatix.homestay.utils.Const;

public class WalletActivity extends ActionBarBaseActivity {
    /**
     * Holds the balance text from the last successful fetch. It is empty until the first fetch
     * returns, and the withdraw screen receives that empty value if tapped earlier.
     */
    private String money = "";
    @Bind(R.id.img_left)
    ImageView img_left;
    @Bind(R.id.txt_title)
    TextView txt_title;
    @Bind(R.id.txt_right)
    TextView txt_right;
    @Bind(R.id.txt_money)
    TextView txt_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.wallet_activity);
        setBackMode("返回", "钱包");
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
        // The action bar is hidden on every resume because initView shows the layout's own back
        // icon, title and action instead.
        mActivity.hideActionBar();
    }

    @Override
    public void initView() {
        super.initView();
        img_left.setVisibility(View.VISIBLE);
        txt_title.setText("钱包");
        txt_right.setVisibility(View.VISIBLE);
        txt_right.setText("提现");
        // The fetch starts from initView, so it runs once per creation and once per invoke;
        // onResume does not refetch.
        getWallet();
    }

    public void getWallet() {
        RequestUrl requestUrl = app.bindUrl("/user/wallet", true);
        mActivity.ajaxGet(requestUrl, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                Log.e("ActionBarBaseActivity", WidgetMessage.sourceType + "getWallet======" + object.toString());
                TokenResult<WalletEntity> result = app.gson.fromJson(object, new TypeToken<TokenResult<WalletEntity>>() {
                }.getType());
                // On a non-success code, money keeps its earlier value and the server's msg is
                // shown.
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    money = result.getData().getMoney();
                    txt_money.setText(money);
                } else {
                    mActivity.longToast(result.getMsg());
                }
            }

            @Override
            public void error(String url, AjaxStatus status) {
                super.error(url, status);

            }
        });
    }

    @Override
    public void invoke(WidgetMessage msg) {
        Log.e("ActionBarBaseActivity", "invoke=fragment==BankListActivity");
        // Any message triggers a refetch, whatever its data.
        getWallet();
    }

    @Override
    public MessageType[] getMsgTypes() {
        String className = this.getClass().getSimpleName();
        return new MessageType[]{new MessageType(3, className)};
    }

    @OnClick({R.id.txt_right, R.id.btn_add, R.id.img_left, R.id.btn_mingXi})
    void OnBtnClick(View v) {
        switch (v.getId()) {
            case R.id.txt_right:
                Bundle bd = new Bundle();
                // The key "banlance" is the one TiXianActivity.initView reads.
                bd.putString("banlance", money);
                openActivity(TiXianActivity.class, bd);
                break;
            case R.id.btn_add:
                openFragment("RechargeFragment");
                break;
            case R.id.btn_mingXi:
                openFragment("MingXiFragment");
                break;
            case R.id.img_left:
                finish();
                break;
        }
    }
}
