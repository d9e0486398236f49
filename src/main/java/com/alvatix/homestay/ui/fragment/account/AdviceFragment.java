/*
 * Collects feedback text and posts it to the server. onCreateView inflates and binds the layout,
 * sets the title and defers initView, which only applies the title, to the first idle moment of
 * the main queue. A tap on submit trims the text and rejects empty input with a toast. Otherwise
 * it calls submitFeedback, whose callback thanks the user and finishes the host activity on
 * success.
 */
package com.alvatix.homestay.ui.fragment.account;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
import com.alvatix.homestay.models.TokenResult;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.models.bean.ProblemEntity;
import com.alvatix.homestay.utils.Const;

/**
 * 意见反馈
 *
 */
public class AdviceFragment extends BaseFragment {
    @Bind(R.id.et_content)
    EditText et_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.advice_fragment, null);
        ButterKnife.bind(this, view);
        mTitle = "意见反馈";
        setHasOptionsMenu(true);
        app = (EdusohoApp) mActivity.getApplicationContext();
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
    }

    public void submitFeedback(String content) {
        RequestUrl url = app.bindUrl("/help/feedback", true);
        // The text goes as the content parameter of a POST to the feedback path.
        url.getParams().put("content", content);
        mActivity.ajaxPost(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus ajaxStatus) {
                Log.e(TAG, WidgetMessage.sourceType + "submitFeedback======" + object.toString());
                TokenResult<ProblemEntity> result = app.gson.fromJson(object,
                        new TypeToken<TokenResult<ProblemEntity>>() {
                        }.getType());
                // On a success code the whole host activity is finished, not just this fragment;
                // on any other code the server message is shown and the entered text stays for
                // another try.
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    mActivity.longToast("感谢您的反馈!");
                    mActivity.finish();
                } else {
                    mActivity.longToast(result.getMsg());

                }
            }
            // Failures only reach the base callback's handling; the activity stays open.
            @Override
            public void error(String url, AjaxStatus ajaxStatus) {
                super.error(url, ajaxStatus);
            }
        });
    }

    @OnClick({R.id.btn_submit})
    void OnBtnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                String content = et_content.getText().toString().trim();
                // Because of the trim, input of only spaces or line breaks counts as empty and
                // sends nothing.
                if (!content.equals("")) {
                    submitFeedback(content);
                } else {
                    mActivity.longToast("请输入您的宝贵意见!");
                }
                break;

        }
    }
}
