/*
 * Shows one employee's profile passed in the launching intent. After the layout is set, an idle
 * handler runs initView once. initView fills the avatar, name, identity, registration date and
 * introduction, and makes a tap on the avatar pass its URL to imageBrower when a URL exists.
 */
package com.alvatix.homestay.ui.house;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alvatix.homestay.R;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.models.bean.EmployeeEntity;
import com.alvatix.homestay.utils.AppUtil;
import com.alvatix.homestay.widget.photo.RoundImageView;

public class MasterInfoActivity extends ActionBarBaseActivity {
	@Bind(R.id.img_headimg)
	RoundImageView img_headimg;
	@Bind(R.id.txt_uname)
	TextView txt_uname;
	@Bind(R.id.txt_identity)
	TextView txt_identity;
	@Bind(R.id.txt_regTime)
	TextView txt_regTime;
	@Bind(R.id.txt_introduce)
	TextView txt_introduce;
	private EmployeeEntity entity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.masterinfo_activity);
		setBackMode("返回", "管家详情");
		// Returning false unregisters the handler after one run, so the views are filled once,
		// when the main queue first goes idle.
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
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
		Bundle bd = getIntent().getExtras();
		// Without an "employee" extra nothing is filled and the avatar gets no click listener.
		// getExtras() itself must be non-null.
		if (bd.getSerializable("employee") != null) {
			entity = (EmployeeEntity) bd.getSerializable("employee");
			if(!TextUtils.isEmpty(entity.getHeadImg())){
				setImageViewUrl(img_headimg,entity.getHeadImg());
			}
			txt_uname.setText(entity.getNickName());
			txt_identity.setText(entity.getIdentity());
			// The registration time is formatted as year/month/day only, with no time-of-day part.
			txt_regTime.setText(AppUtil.formatDate(entity.getRegistTime(), "yyyy/MM/dd"));
			// An empty remark leaves the layout's default introduction text in place.
			if(!TextUtils.isEmpty(entity.getRemark())){
				txt_introduce.setText(entity.getRemark());
			}

			img_headimg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The URL is checked again at tap time, and index 0 is passed because this is
					// the only image offered.
					if(!TextUtils.isEmpty(entity.getHeadImg())){
						imageBrower(0,entity.getHeadImg());
					}
				}
			});
		}
	}

	@OnClick({  })
	void OnBtnClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
