/*
 * Binds the et_content field and attaches a debouncing click listener on btn_submit that calls
 * OnBtnClick; unbind clears only et_content, since no field holds the button.
 */
package com.alvatix.homestay.ui.fragment.account;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.homestay.R;

public class AdviceFragment$$ViewBinder<T extends com.alvatix.homestay.ui.fragment.account.AdviceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    // btn_submit must exist in the layout even though no field keeps it; only its listener is set.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.OnBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.et_content = null;
  }
}
