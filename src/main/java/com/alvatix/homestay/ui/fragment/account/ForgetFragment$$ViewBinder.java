/*
 * Connects the password-reset fragment's layout views to its fields and click handler. bind looks
 * up each required view in the source by resource id, casts it into the matching target field, and
 * attaches debouncing click listeners to the code text and the update button, both of which
 * forward to the target's OnBtnClick. unbind clears the five view fields.
 */
package com.alvatix.homestay.ui.fragment.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.homestay.R;
import com.alvatix.homestay.widget.ClearEditText;

public class ForgetFragment$$ViewBinder<T extends ForgetFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'et_pwd'");
    target.et_pwd = finder.castView(view, R.id.et_pwd, "field 'et_pwd'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.reg_ck_pwd, "field 'reg_ck_pwd'");
    target.reg_ck_pwd = finder.castView(view, R.id.reg_ck_pwd, "field 'reg_ck_pwd'");
    // The description names both a field and a method because this one view is stored on the
    // target and also receives clicks.
    view = finder.findRequiredView(source, R.id.txt_code, "field 'txt_code' and method 'OnBtnClick'");
    target.txt_code = finder.castView(view, R.id.txt_code, "field 'txt_code'");
    // The debouncing listener drops rapid repeat taps, so a double tap does not send two code
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    // The update button gets only a listener and no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btn_update, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.et_pwd = null;
    target.et_code = null;
    target.et_phone = null;
    target.reg_ck_pwd = null;
    target.txt_code = null;
  }
}
