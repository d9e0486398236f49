package com.alvatix.homestay.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.alvatix.homestay.ui.alipay.AliPayActivity;
import com.tencent.mm.opensdk.openapi.WXPayApi;

/**
 * WeChat opens this screen with the pay result; it tells the user and reports back like Alipay.
 */
public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int errCode = getIntent().getIntExtra(WXPayApi.EXTRA_ERR_CODE, WXPayApi.ERR_COMM);
        AliPayActivity.payResult(this, errCode == WXPayApi.ERR_OK);
        finish();
    }
}
