/*
 * Finds the required text view by id in the source layout, assigns it to the fragment's
 * txt_problem field, and clears that field on unbind.
 */
package com.alvatix.homestay.ui.fragment.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvatix.homestay.R;

public class PlatformFragment$$ViewBinder<T extends PlatformFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_problem, "field 'txt_problem'");
    target.txt_problem = finder.castView(view, R.id.txt_problem, "field 'txt_problem'");
  }

  @Override
  public void unbind(T target) {
    target.txt_problem = null;
  }
}
