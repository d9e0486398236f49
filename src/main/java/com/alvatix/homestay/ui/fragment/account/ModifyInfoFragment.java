/*
 * Edits one profile text value and sends it back to ProfileActivity. setArguments takes a title, a
 * type code and the current content. initView shows that content with the cursor at the end. The
 * save button checks the trimmed text, then sends message 0 to ProfileActivity with a bundle
 * holding the type and the new content, and finishes the activity.
 */
package com.alvatix.homestay.ui.fragment.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.alvatix.homestay.EdusohoApp;
import com.alvatix.homestay.R;
import com.alvatix.homestay.base.BaseFragment;
import com.alvatix.homestay.ui.account.ProfileActivity;
import com.alvatix.homestay.utils.AppUtil;
import com.alvatix.homestay.widget.ClearEditText;

public class ModifyInfoFragment extends BaseFragment {
    private int type = 0;
    private Button btn_save;
    private String content = "";
    private ClearEditText et_msg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (EdusohoApp) mActivity.getApplicationContext();
        setContainerView(R.layout.modifyinfo_fragment);
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must not be null, since getString is called on it directly; a missing type defaults
        // to 0, and a missing title or content leaves null.
        mTitle = args.getString("title");
        type = args.getInt("type", 0);
        content = args.getString("content");
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        changeTitle(mTitle);
        et_msg = (ClearEditText) view.findViewById(R.id.et_msg);
        btn_save = (Button) view.findViewById(R.id.btn_save);

        et_msg.setText(content);
        et_msg.setSelection(et_msg.getText().toString().length());//光标移到最后

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bd = new Bundle();
                bd.putInt("type", type);

                String content = et_msg.getText().toString().trim();
                // Only type 2 gets a format check, through AppUtil.isEmail; for example, type 2
                // with "abc" shows a toast and stays open, while any other type accepts any
                // non-blank text. Blank input never leaves the screen.
                if (TextUtils.isEmpty(content)) {
                    mActivity.longToast(mTitle + "不能为空!");
                } else {
                    if (type == 2) {//邮箱
                        if (!AppUtil.isEmail(content)) {
                            mActivity.longToast("邮箱格式不正确!");
                        } else {
                            bd.putString("content", content);
                            app.sendMsgToTarget(0, bd, ProfileActivity.class);
                            mActivity.finish();
                        }
                    } else {//其他
                        bd.putString("content", content);
                        app.sendMsgToTarget(0, bd, ProfileActivity.class);
                        mActivity.finish();
                    }
                }
            }
        });

        Log.e(TAG, type + "setArguments:==== " + mTitle);

    }
}
