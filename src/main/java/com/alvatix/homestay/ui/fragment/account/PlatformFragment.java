/*
 * Shows a service agreement fetched from the server as formatted text. setArguments stores which
 * agreement to load; onCreateView binds the layout and defers initView to the next main-thread
 * idle moment. initView sets the title and calls getPlatformData, whose callback renders the
 * returned HTML into the text view or shows the server message.
 */
package com.alvatix.homestay.ui.fragment.account;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.alvatix.homestay.EdusohoApp;
import com.alvatix.homestay.R;
import com.alvatix.homestay.base.BaseFragment;
import com.alvatix.homestay.listener.ResultCallback;
import com.alvatix.homestay.models.RequestUrl;
import com.alvatix.homestay.models.TokenResult;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.models.bean.ProblemEntity;
import com.alvatix.homestay.utils.Const;

public class PlatformFragment extends BaseFragment {

    @Bind(R.id.txt_problem)
    TextView txt_problem;
    /**
     * Which agreement to load: 0 selects the platform agreement, any other value the room
     * agreement.
     */
    private int type = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Bundle.getInt returns 0 when "type" is absent, so the platform agreement is the default.
        type = args.getInt("type");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.about_fragment, null);
        ButterKnife.bind(this, view);
        mTitle = "平台服务协议";

        setHasOptionsMenu(true);
        // The flag is added to the host activity's window, so it affects the whole activity, not
        // only this fragment's view.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        app = ((EdusohoApp) mActivity.getApplicationContext());
        // load the agreement once the main thread is idle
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
        // Sets the default title first; getPlatformData then replaces it with the title matching
        // the chosen agreement.
        changeTitle(mTitle);
        getPlatformData();
    }

    public void getPlatformData() {

        RequestUrl url;
        if (type == 0) {
            url = app.bindUrl("/help/agreement/platform_agreement", true);
            changeTitle("平台服务协议");
        } else {
            url = app.bindUrl("/help/agreement/room_agreement", true);
            changeTitle("客房服务协议");
        }

        mActivity.ajaxGet(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                Log.e(TAG, WidgetMessage.sourceType + "getPlatformData======" + object.toString());
                TokenResult<ProblemEntity> result = app.gson
                        .fromJson(object, new TypeToken<TokenResult<ProblemEntity>>() {
                        }.getType());
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    // The agreement text arrives as HTML and goes through Html.fromHtml, so markup
                    // is shown as styling rather than raw tags.
                    txt_problem.setText(Html.fromHtml(result.getData().getText()));
                } else {
                    mActivity.longToast(result.getMsg());
                }
            }

            @Override
            public void error(String url, AjaxStatus ajaxStatus) {
                // A network error only runs the base handling; the text view keeps whatever it
                // showed before.
                super.error(url, ajaxStatus);
            }
        });
    }

}
