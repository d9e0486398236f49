/*
 * Binds BankAddFragment's layout views to its annotated fields and routes three of its clickable
 * views to its OnBtnClick handler. bind must run after the fragment's view is inflated, because it
 * looks each id up in the given source. unbind clears the same fields afterward so the fragment no
 * longer holds the view tree. The fragment relies on these assignments for every field it reads,
 * such as the input boxes and the agreement checkbox.
 */
package com.alvatix.homestay.ui.fragment.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.homestay.R;
import com.alvatix.homestay.widget.ClearEditText;

public class BankAddFragment$$ViewBinder<T extends BankAddFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id goes through findRequiredView and then castView, so a missing view or one of the wrong
   * widget type fails at bind time. The quoted text names the field or method so that failure can
   * say what was expected.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.et_idCard, "field 'et_idCard'");
    target.et_idCard = finder.castView(view, R.id.et_idCard, "field 'et_idCard'");
    view = finder.findRequiredView(source, R.id.et_bankCard, "field 'et_bankCard'");
    target.et_bankCard = finder.castView(view, R.id.et_bankCard, "field 'et_bankCard'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    // txt_send is both stored in a field and given a click listener, so both uses appear in its
    // lookup description.
    view = finder.findRequiredView(source, R.id.txt_send, "field 'txt_send' and method 'OnBtnClick'");
    target.txt_send = finder.castView(view, R.id.txt_send, "field 'txt_send'");
    // DebouncingOnClickListener drops taps that come in quick succession, which keeps a burst of
    // taps from sending several code requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnBtnClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.txt_bankType, "field 'txt_bankType' and method 'OnBtnClick'");
    target.txt_bankType = finder.castView(view, R.id.txt_bankType, "field 'txt_bankType'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnBtnClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.tv_service, "field 'tv_service'");
    target.tv_service = finder.castView(view, R.id.tv_service, "field 'tv_service'");
    view = finder.findRequiredView(source, R.id.tv_roomService, "field 'tv_roomService'");
    target.tv_roomService = finder.castView(view, R.id.tv_roomService, "field 'tv_roomService'");
    view = finder.findRequiredView(source, R.id.ck_service, "field 'ck_service'");
    target.ck_service = finder.castView(view, R.id.ck_service, "field 'ck_service'");
    // btn_add has no field and only gets a listener, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_add, "method 'OnBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnBtnClick(
            p0
          );
        }
      });
  }

  /**
   * Only the field references are nulled; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.et_name = null;
    target.et_idCard = null;
    target.et_bankCard = null;
    target.et_phone = null;
    target.et_code = null;
    target.txt_send = null;
    target.txt_bankType = null;
    target.tv_service = null;
    target.tv_roomService = null;
    target.ck_service = null;
  }
}
