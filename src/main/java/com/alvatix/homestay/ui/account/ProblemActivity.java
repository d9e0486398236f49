/*
 * Shows the common-questions screen, a list loaded from the server where tapping an entry opens
 * its detail page. Setup waits until the main message queue goes idle. initView then hides the add
 * label, starts the request and attaches the item click handler. The request is asynchronous, so
 * the adapter exists only after a successful response, and the click handler reads entries through
 * that adapter.
 */
package com.alvatix.homestay.ui.account;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.alvatix.homestay.R;
import com.alvatix.homestay.adapter.ProblemAdapter;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.listener.ResultCallback;
import com.alvatix.homestay.models.RequestUrl;
import com.alvatix.homestay.models.ResultListEntity;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.models.bean.ProblemEntity;
import com.alvatix.homestay.utils.Const;

import java.util.ArrayList;

/**
 * 描述：常见问题
 */
public class ProblemActivity extends ActionBarBaseActivity {
    @Bind(R.id.listview)
    ListView city_listview;

    @Bind(R.id.txt_add)
    TextView txt_add;

    private ProblemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.banklist_activity);

        setBackMode("返回", "常见问题");

        // Returning false makes this a one-shot handler, so initView runs once, after the queue
        // first empties.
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

        // The add label is hidden here, although the binder still wires its click to OnBtnClick.
        txt_add.setVisibility(View.GONE);

        getQuestionList();

        city_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // adapter is set only in the success branch of the request callback; before that
                // the list has no rows, so a tap cannot reach here while it is unset.
                ProblemEntity entity = (ProblemEntity) adapter.getItem(position);

                Bundle bd = new Bundle();
                // The entry travels as a Serializable under "problem", and "fragment" carries the
                // name ProblemDetailsFragment for openFragment.
                bd.putSerializable("problem", entity);
                bd.putString("fragment", "ProblemDetailsFragment");
                openFragment(bd);
            }
        });
    }

    /**
     * 获取常见问题列表
     */
    public void getQuestionList() {
        RequestUrl url = app.bindUrl("/help/question/list", true);
        mActivity.ajaxGet(url, new ResultCallback() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                Log.e("ActionBarBaseActivity", WidgetMessage.sourceType + "getQuestionList======" + object.toString());
                // The TypeToken keeps the generic ProblemEntity element type for Gson; parsing
                // with a plain class literal would lose it and yield untyped list entries.
                ResultListEntity<ProblemEntity> result = app.gson.
                        fromJson(object, new TypeToken<ResultListEntity<ProblemEntity>>() {
                        }.getType());
                // Only a code equal to Const.SUCCESS_CODE fills the list; any other code shows the
                // server's message in a long toast and leaves the list as it was.
                if (result.getCode().equals(Const.SUCCESS_CODE)) {
                    ArrayList<ProblemEntity> mlist = result.getData();
                    // A new adapter is built on each successful load, replacing any earlier one.
                    adapter = new ProblemAdapter(mActivity, R.layout.problem_item, mlist, mActivity);
                    city_listview.setAdapter(adapter);
                } else {
                    mActivity.longToast(result.getMsg());
                }
            }

            @Override
            public void error(String url, AjaxStatus status) {
                // Failures are left entirely to the base callback's handling.
                super.error(url, status);
            }
        });
    }

    @OnClick({R.id.txt_add})
    void OnBtnClick(View v) {
        // Only txt_add is routed here, and initView hides it, so this runs only if the label is
        // made visible again.
        switch (v.getId()) {
            case R.id.txt_add:
                openFragment("BankAddFragment");
                break;
            default:
                break;
        }
    }
}
