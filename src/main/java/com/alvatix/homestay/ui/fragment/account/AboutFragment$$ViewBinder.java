/*
 * Binds the txt_problem view of the layout to the AboutFragment field of the same name, failing if
 * the view is absent, and unbind clears that field.
 */
package com.alvatix.homestay.ui.fragment.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvatix.homestay.R;

public class AboutFragment$$ViewBinder<T extends com.alvatix.homestay.ui.fragment.account.AboutFragment> implements ButterKnife.ViewBinder<T> {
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
