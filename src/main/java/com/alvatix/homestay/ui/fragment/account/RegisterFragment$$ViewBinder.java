/*
 * Binds nine views of a RegisterFragment layout into the fragment's package-level fields. Clicks
 * on txt_send, tv_service and btn_register all go to one OnBtnClick, which tells them apart by
 * view id. Each lookup uses findRequiredView, so a layout missing any of these ids fails at bind
 * time, and the quoted description appears in the error. unbind nulls the nine fields but leaves
 * the click listeners attached to the views.
 */
package com.alvatix.homestay.ui.fragment.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.homestay.R;
import com.alvatix.homestay.widget.ClearEditText;

public class RegisterFragment$$ViewBinder<T extends RegisterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'et_pwd'");
    target.et_pwd = finder.castView(view, R.id.et_pwd, "field 'et_pwd'");
    view = finder.findRequiredView(source, R.id.et_invateCode, "field 'et_invateCode'");
    target.et_invateCode = finder.castView(view, R.id.et_invateCode, "field 'et_invateCode'");
    view = finder.findRequiredView(source, R.id.reg_ck_pwd, "field 'reg_ck_pwd'");
    target.reg_ck_pwd = finder.castView(view, R.id.reg_ck_pwd, "field 'reg_ck_pwd'");
    // txt_send is both stored as a field and given a listener, so one lookup serves both uses;
    // tv_service below works the same way.
    view = finder.findRequiredView(source, R.id.txt_send, "field 'txt_send' and method 'OnBtnClick'");
    target.txt_send = finder.castView(view, R.id.txt_send, "field 'txt_send'");
    // DebouncingOnClickListener ignores clicks that follow too quickly after the previous one, so
    // a fast double tap reaches OnBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_service, "field 'tv_service' and method 'OnBtnClick'");
    target.tv_service = finder.castView(view, R.id.tv_service, "field 'tv_service'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_roomService, "field 'tv_roomService'");
    target.tv_roomService = finder.castView(view, R.id.tv_roomService, "field 'tv_roomService'");
    view = finder.findRequiredView(source, R.id.ck_service, "field 'ck_service'");
    target.ck_service = finder.castView(view, R.id.ck_service, "field 'ck_service'");
    // btn_register gets only a click listener, because the fragment keeps no field for it.
    view = finder.findRequiredView(source, R.id.btn_register, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.et_phone = null;
    target.et_code = null;
    target.et_pwd = null;
    target.et_invateCode = null;
    target.reg_ck_pwd = null;
    target.txt_send = null;
    target.tv_service = null;
    target.tv_roomService = null;
    target.ck_service = null;
  }
}
