/*
 * Shows one question and its answer, passed in as an argument, reusing the agreement layout with
 * its title row made visible. setArguments keeps the entity; onCreateView binds the views and
 * defers initView to the next main-thread idle moment, where the two texts are filled.
 */
package com.alvatix.homestay.ui.fragment.account;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alvatix.homestay.EdusohoApp;
import com.alvatix.homestay.R;
import com.alvatix.homestay.base.BaseFragment;
import com.alvatix.homestay.models.bean.ProblemEntity;

public class ProblemDetailsFragment extends BaseFragment {
    @Bind(R.id.problemTitle_layout)
    LinearLayout problemTitle_layout;
    @Bind(R.id.txt_title)
    TextView txt_title;
    @Bind(R.id.txt_problem)
    TextView txt_problem;

    /**
     * Read from the "problem" argument; stays null if no such value was passed.
     */
    private ProblemEntity entity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        entity = (ProblemEntity) args.getSerializable("problem");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.about_fragment, null);
        ButterKnife.bind(this, view);
        mTitle = "问题";
        setHasOptionsMenu(true);
        app = ((EdusohoApp) mActivity.getApplicationContext());
        // fill in the views once the main thread is idle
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
        // The title row is made visible before the null check, so it appears even when no entity
        // was passed, and its texts then stay as laid out.
        problemTitle_layout.setVisibility(View.VISIBLE);
        if (entity != null) {
            txt_title.setText(entity.getQuestion());
            txt_problem.setText(entity.getAnswer());
        }
    }
}
