/*
 * Connects TiXianActivity's layout to its code. bind stores the bank label, balance label and
 * amount field in the target. It routes clicks on the withdraw button and the bank row through a
 * debouncing listener to OnBtnClick, which branches on view id. unbind clears the three fields and
 * leaves the listeners attached.
 */
package com.alvatix.homestay.ui.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.homestay.R;

public class TiXianActivity$$ViewBinder<T extends TiXianActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with its quoted description if the id is missing from source.
    view = finder.findRequiredView(source, R.id.txt_bank, "field 'txt_bank'");
    target.txt_bank = finder.castView(view, R.id.txt_bank, "field 'txt_bank'");
    view = finder.findRequiredView(source, R.id.txt_balance, "field 'txt_balance'");
    target.txt_balance = finder.castView(view, R.id.txt_balance, "field 'txt_balance'");
    view = finder.findRequiredView(source, R.id.et_money, "field 'et_money'");
    target.et_money = finder.castView(view, R.id.et_money, "field 'et_money'");
    view = finder.findRequiredView(source, R.id.btn_tiXian, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bank_layout, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.txt_bank = null;
    target.txt_balance = null;
    target.et_money = null;
  }
}
