/*
 * Wires the btn_add button in a RechargeFragment layout to the fragment's OnBtnClick through a
 * debounced listener; no view fields are stored, so unbind has nothing to clear.
 */
package com.alvatix.homestay.ui.fragment.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.homestay.R;

public class RechargeFragment$$ViewBinder<T extends RechargeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_add, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
