// Stand-in for the WeChat pay SDK: no WeChat here, so every payment answers unpaid to <app>.wxapi.WXPayEntryActivity.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXPayApi {
    public static final String EXTRA_ERR_CODE = "errCode";
    public static final int ERR_OK = 0;
    public static final int ERR_COMM = -1;
    private final Context context;

    public WXPayApi(Context context, String appId) {
        this.context = context;
    }

    public boolean sendReq(PayReq req) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The WeChat SDK hands back a PayResp via handleIntent; here just this int extra.
        intent.putExtra(EXTRA_ERR_CODE, ERR_COMM);
        context.startActivity(intent);
        return true;
    }
}
