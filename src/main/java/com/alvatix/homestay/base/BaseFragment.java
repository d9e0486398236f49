/*
 * Base fragment. It caches the host activity, context and application on attach, inflates the
 * layout set through setContainerView once and reuses it when the view is recreated, and is a
 * registered message receiver from onViewCreated to onDestroyView. Title and navigation helpers
 * delegate to the host ActionBarBaseActivity.
 */
package com.alvatix.homestay.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvatix.homestay.EdusohoApp;
import com.alvatix.homestay.models.MessageType;
import com.alvatix.homestay.models.WidgetMessage;

public class BaseFragment extends Fragment implements EdusohoApp.MessageReceiver {
    /**
     * Evaluated for each instance, so it holds the subclass's simple name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected View view;
    protected String mTitle;
    protected EdusohoApp app;
    protected ActionBarBaseActivity mActivity;
    protected Context mContext;
    private int mContainerLayoutId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an ActionBarBaseActivity, or the cast throws on attach.
        mActivity = (ActionBarBaseActivity) context;
        mContext = context;
        app = (EdusohoApp) context.getApplicationContext();
    }

    /**
     * Must be called before onCreateView; while it is 0, no layout is inflated and the Fragment
     * default is returned.
     */
    public void setContainerView(int layoutId) {
        mContainerLayoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContainerLayoutId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // The view outlives onDestroyView and is reused; if it is still attached to an old parent
        // it is detached first, because a view can have only one parent.
        if (view == null) {
            view = inflater.inflate(mContainerLayoutId, container, false);
        } else if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // initView runs on every onCreateView, including for a reused view, so subclasses must
        // allow repeated calls.
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // registMsgSrc ignores this fragment unless getMsgTypes returns a non-empty array at this
        // point.
        app.registMsgSrc(this);
    }

    @Override
    public void onDestroyView() {
        app.unRegistMsgSrc(this);
        super.onDestroyView();
    }

    protected void initView(View view) {
    }

    public String getTitle() {
        return mTitle;
    }

    public void changeTitle(String title) {
        // The fragment's host activity shows the bar with a back label and this title.
        mActivity.setBackMode("返回", title);
    }

    public void openActivity(Class<?> cls, Bundle extras) {
        mActivity.openActivity(cls, extras);
    }

    public void openFragment(String fragmentName) {
        mActivity.openFragment(fragmentName);
    }

    public void openFragment(Bundle bundle) {
        mActivity.openFragment(bundle);
    }

    @Override
    public void invoke(WidgetMessage message) {
    }

    @Override
    public MessageType[] getMsgTypes() {
        return null;
    }
}
