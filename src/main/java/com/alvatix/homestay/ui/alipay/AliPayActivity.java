package com.alvatix.homestay.ui.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alvatix.homestay.EdusohoApp;
import com.alvatix.homestay.ui.fragment.account.OrderEventFragment;
import com.alvatix.homestay.ui.fragment.account.OrderHouseFragment;
import com.alvatix.homestay.ui.fragment.account.RechargeFragment;

import java.util.Map;

/**
 * Pays the order in the "body" extra through Alipay, tells the user the result and finishes.
 */
public class AliPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String body = getIntent().getStringExtra("body");
        Map<String, String> result = new PayTask(this).payV2(body, true);
        payResult(this, "9000".equals(result.get("resultStatus")));
        finish();
    }

    /**
     * Shows the result; a paid order lets the recharge screen query its status and the order
     * lists reload.
     */
    public static void payResult(Activity activity, boolean paid) {
        Toast.makeText(activity, paid ? "支付成功" : "支付失败", Toast.LENGTH_LONG).show();
        if (paid) {
            EdusohoApp app = (EdusohoApp) activity.getApplication();
            app.sendMsgToTarget(0, null, RechargeFragment.class);
            app.sendMsgToTarget(0, null, OrderHouseFragment.class);
            app.sendMsgToTarget(0, null, OrderEventFragment.class);
        }
    }
}
