/*
 * Shows about text loaded from the server. onCreateView inflates and binds the layout, sets the
 * title and flags the host window for a translucent navigation bar, then defers initView to the
 * main queue's first idle moment. initView changes the title and starts getAboutData, whose
 * callback fills txt_problem or toasts the server message.
 */
package com.alvatix.homestay.ui.fragment.account;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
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

/**
 * 关于我们
 *
 */
public class AboutFragment extends BaseFragment {

    @Bind(R.id.txt_problem)
    TextView txt_problem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.about_fragment, null);
        ButterKnife.bind(this, view);
        mTitle = "关于我们";
        setHasOptionsMenu(true);
        // The flag goes on the host activity's window, so it affects that whole window, not just
        // this fragment's view.
        mActivity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        app = (EdusohoApp) mActivity.getApplicationContext();
        // Returning false runs the handler once; by then mTitle and app are set, which initView
        // and getAboutData read.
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
        changeTitle(mTitle);
        getAboutData();
    }

    public void getAboutData() {
        RequestUrl url = app.bindUrl("/help/aboutus", true);
        mActivity.ajaxGet(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                Log.e(TAG, WidgetMessage.sourceType + "getAboutData======" + object.toString());
                TokenResult<ProblemEntity> result = app.gson.fromJson(object,
                        new TypeToken<TokenResult<ProblemEntity>>() {
                        }.getType());
                // Only a success code fills txt_problem, with the text of the returned
                // ProblemEntity; any other code leaves the previous text and shows the server
                // message.
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    txt_problem.setText(result.getData().getText());
                } else {
                    mActivity.longToast(result.getMsg());
                }
            }
            // Request failures fall back to the base callback's handling and leave txt_problem
            // unchanged.
            @Override
            public void error(String url, AjaxStatus ajaxStatus) {
                super.error(url, ajaxStatus);
            }
        });
    }
}
