/*
 * Connects LoginFragment to its inflated layout. bind looks up each required view by id in source
 * and casts the phone, password and show-password views into the target's fields. It gives the
 * forgot-password, login, WeChat and QQ views click listeners that all call OnBtnClick. unbind
 * clears only the three fields, and the listeners stay on the views. bind must run before the
 * fragment touches those fields, since they are null until then.
 */
package com.alvatix.homestay.ui.fragment.account;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.homestay.R;
import com.alvatix.homestay.widget.ClearEditText;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error thrown when the id is not found in
    // source, so a layout lacking one of these views fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'et_pwd'");
    target.et_pwd = finder.castView(view, R.id.et_pwd, "field 'et_pwd'");
    view = finder.findRequiredView(source, R.id.reg_ck_pwd, "field 'reg_ck_pwd'");
    target.reg_ck_pwd = finder.castView(view, R.id.reg_ck_pwd, "field 'reg_ck_pwd'");
    // DebouncingOnClickListener drops a click that arrives right after one it has just handled, so
    // a fast double tap reaches OnBtnClick once.
    view = finder.findRequiredView(source, R.id.txt_forget, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_wechatLogin, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_qqLogin, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_phone = null;
    target.et_pwd = null;
    target.reg_ck_pwd = null;
  }
}
