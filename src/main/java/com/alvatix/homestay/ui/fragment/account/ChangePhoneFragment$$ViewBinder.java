/*
 * Binds the change-phone screen's views to ChangePhoneFragment's fields and routes four click
 * targets to its OnBtnClick. bind looks up each view in the source, assigns eleven fields, and
 * attaches listeners. unbind clears the same eleven fields so the fragment no longer holds the
 * views.
 */
package com.alvatix.homestay.ui.fragment.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.homestay.R;
import com.alvatix.homestay.widget.ClearEditText;

public class ChangePhoneFragment$$ViewBinder<T extends ChangePhoneFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails when the id is missing from the inflated layout, and the
   * description string is what the error reports. castView converts the found view to the field's
   * declared type, such as ClearEditText for the et_ fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.code_layout, "field 'code_layout'");
    target.code_layout = finder.castView(view, R.id.code_layout, "field 'code_layout'");
    view = finder.findRequiredView(source, R.id.save_layout, "field 'save_layout'");
    target.save_layout = finder.castView(view, R.id.save_layout, "field 'save_layout'");
    view = finder.findRequiredView(source, R.id.newPwd_layout, "field 'newPwd_layout'");
    target.newPwd_layout = finder.castView(view, R.id.newPwd_layout, "field 'newPwd_layout'");
    view = finder.findRequiredView(source, R.id.reg_ck_pwd, "field 'reg_ck_pwd'");
    target.reg_ck_pwd = finder.castView(view, R.id.reg_ck_pwd, "field 'reg_ck_pwd'");
    view = finder.findRequiredView(source, R.id.txt_oldPhone, "field 'txt_oldPhone'");
    target.txt_oldPhone = finder.castView(view, R.id.txt_oldPhone, "field 'txt_oldPhone'");
    // txt_newSend is the only view that is both stored in a field and given a click listener,
    // which is why its description names the field and the method.
    view = finder.findRequiredView(source, R.id.txt_newSend, "field 'txt_newSend' and method 'OnBtnClick'");
    target.txt_newSend = finder.castView(view, R.id.txt_newSend, "field 'txt_newSend'");
    // The debouncing listener drops a click that follows another too closely, so a double tap does
    // not run OnBtnClick twice and fire two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_oldCode, "field 'et_oldCode'");
    target.et_oldCode = finder.castView(view, R.id.et_oldCode, "field 'et_oldCode'");
    view = finder.findRequiredView(source, R.id.et_oldPwd, "field 'et_oldPwd'");
    target.et_oldPwd = finder.castView(view, R.id.et_oldPwd, "field 'et_oldPwd'");
    view = finder.findRequiredView(source, R.id.et_newPwd, "field 'et_newPwd'");
    target.et_newPwd = finder.castView(view, R.id.et_newPwd, "field 'et_newPwd'");
    view = finder.findRequiredView(source, R.id.et_newPhone, "field 'et_newPhone'");
    target.et_newPhone = finder.castView(view, R.id.et_newPhone, "field 'et_newPhone'");
    view = finder.findRequiredView(source, R.id.et_newCode, "field 'et_newCode'");
    target.et_newCode = finder.castView(view, R.id.et_newCode, "field 'et_newCode'");
    // btn_next, btn_save and txt_OldSend get listeners but no fields, so unbind does not touch
    // them.
    view = finder.findRequiredView(source, R.id.btn_next, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_save, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_OldSend, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnBtnClick(p0);
      }
    });
  }

  /**
   * Only fields are nulled here. Listeners stay attached to the views, and they reach the fragment
   * through the final target captured in bind.
   */
  @Override public void unbind(T target) {
    target.code_layout = null;
    target.save_layout = null;
    target.newPwd_layout = null;
    target.reg_ck_pwd = null;
    target.txt_oldPhone = null;
    target.txt_newSend = null;
    target.et_oldCode = null;
    target.et_oldPwd = null;
    target.et_newPwd = null;
    target.et_newPhone = null;
    target.et_newCode = null;
  }
}
