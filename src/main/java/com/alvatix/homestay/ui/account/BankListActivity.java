/*
 * Shows the user's bound bank cards fetched from the server: a tap picks a card and a long press
 * unbinds one. onCreate defers initView to the first idle moment of the main looper, and initView
 * starts the fetch and installs the list listeners. getBankList rebuilds the adapter from each
 * successful response. unBindCard and invoke both call it again, so the list matches the server
 * after an unbind or an incoming message. The chosen card goes in a Bundle to TiXianActivity
 * through the app's message dispatch, and then this screen closes.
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

import butterknife.Bind;
import butterknife.OnClick;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.alvatix.homestay.R;
import com.alvatix.homestay.adapter.BankAdapter;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.listener.ResultCallback;
import com.alvatix.homestay.models.MessageType;
import com.alvatix.homestay.models.RequestUrl;
import com.alvatix.homestay.models.ResultListEntity;
import com.alvatix.homestay.models.TokenResult;
import com.alvatix.homestay.models.WidgetMessage;
import com.alvatix.homestay.models.bean.BankEntity;
import com.alvatix.homestay.utils.Const;
import com.alvatix.homestay.widget.EmptyView;
import com.alvatix.homestay.widget.dialog.PopupDialog;

import java.util.ArrayList;

/**
 * 银行卡列表
 *
 */
public class BankListActivity extends ActionBarBaseActivity {
	/**
	 * Cards from the latest successful list response; the whole list is replaced on each reload.
	 */
	private ArrayList<BankEntity> mlist;

	@Bind(R.id.listview)
	ListView listview;

	private BankAdapter adapter;
	private EmptyView emptyView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.banklist_activity);
		setBackMode("返回", "银行卡");
		// Returning false removes the idle handler after its first run, so initView runs once,
		// after the layout and the back-mode bar are set up.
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

		getBankList();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Highlights the tapped row, then sends the card entity under the key "bank" to
				// TiXianActivity with message code 0 and closes this screen.
				adapter.setSeclection(position);
				adapter.notifyDataSetChanged();
				BankEntity entity = (BankEntity) adapter.getItem(position);
				Bundle bd = new Bundle();
				bd.putSerializable("bank", entity);
				app.sendMsgToTarget(0, bd, TiXianActivity.class);
				finish();
			}
		});

		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
				// A long press asks for confirmation and unbinds only on the OK button. Returning
				// true consumes the press, so the item click listener does not also fire.
				final BankEntity entity = (BankEntity) adapter.getItem(position);
				PopupDialog.createMuilt(mActivity, "提示", "确认解绑吗?", new PopupDialog.PopupClickListener() {
					@Override
					public void onClick(int button) {
						// 2 为确认按钮
						if (button == PopupDialog.OK) {
							unBindCard(entity.getBankCardId());
						}
					}
				}).show();

				return true;
			}
		});

	}

	/**
	 * 获取银行卡列表
	 */
	public void getBankList() {
		RequestUrl url = app.bindUrl("/user/bankcard/list", true);
		mActivity.ajaxGet(url, new ResultCallback() {
			@Override
			public void callback(String url, String object, AjaxStatus ajaxStatus) {
				Log.e("ActionBarBaseActivity", WidgetMessage.sourceType + "getBankList======" + object.toString());
				// A response whose code is not the success code shows the server's message and
				// leaves the current list and adapter unchanged.
				ResultListEntity<BankEntity> result = app.gson.fromJson(object, new TypeToken<ResultListEntity<BankEntity>>() {
				}.getType());
				if (result.getCode().equals(Const.SUCCESS_CODE)) {
					mlist = result.getData();
					adapter = new BankAdapter(R.layout.bank_item, mlist, mActivity);
					// An empty result shows the placeholder as a list header rather than through
					// setEmptyView; it is not clickable and goes on the next reload, so it never
					// shifts the positions of the cards.
					listview.removeHeaderView(emptyView);
					if (mlist.size() == 0) {
						emptyView = new EmptyView(mContext, mActivity, "暂未绑定银行卡");
						listview.addHeaderView(emptyView, null, false);
					}
					listview.setAdapter(adapter);
				} else {
					mActivity.longToast(result.getMsg());
				}
			}

			@Override
			public void error(String url, AjaxStatus ajaxStatus) {
				super.error(url, ajaxStatus);
			}

		});
	}

	/**
	 * 删除银行卡
	 */
	public void unBindCard(String bankCardId) {
		RequestUrl url = app.bindUrl("/user/delete_bankcard", true);
		// The card id is sent as a POST parameter. The list is fetched again only after the server
		// reports success, so a failed unbind leaves the card shown.
		url.getParams().put("bankCardId", bankCardId);
		mActivity.ajaxPost(url, new ResultCallback() {

			@Override
			public void callback(String url, String object, AjaxStatus ajaxStatus) {
				Log.e("ActionBarBaseActivity", WidgetMessage.sourceType + "unBindCard======" + object.toString());
				TokenResult result = app.gson.fromJson(object, new TypeToken<TokenResult>() {
				}.getType());
				if (result.getCode().equals(Const.SUCCESS_CODE)) {
					longToast("解绑成功");
					getBankList();
				} else {
					mActivity.longToast(result.getMsg());
				}
			}

			@Override
			public void error(String url, AjaxStatus ajaxStatus) {
				super.error(url, ajaxStatus);
			}

		});
	}


	/**
	 * The message content is not read; any delivered message for the types in getMsgTypes triggers
	 * a full reload of the list.
	 */
	@Override
	public void invoke(WidgetMessage msg) {
		Log.e("ActionBarBaseActivity", "invoke=fragment==BankListActivity");
		getBankList();
	}


	@Override
	public MessageType[] getMsgTypes() {
		// Subscribes to message type 3, tagged with the simple name of this object's class.
		String source = getClass().getSimpleName();
		return new MessageType[]{
				new MessageType(3, source),

		};
	}


	@OnClick({
			R.id.txt_add
	})
	void OnBtnClick(View v) {
		switch (v.getId()) {
			case R.id.txt_add:
				// openFragment is given the fragment's name as a string; this screen's list is not
				// refreshed here.
				openFragment("BankAddFragment");
				break;
		}
	}
}
