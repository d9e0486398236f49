/*
 * Looks up three required views by id: the title row layout, the title text and the answer text.
 * It stores each in the fragment's matching field and clears all three on unbind.
 */
package com.alvatix.homestay.ui.fragment.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvatix.homestay.R;

public class ProblemDetailsFragment$$ViewBinder<T extends ProblemDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so the layout must contain all three ids for binding to succeed.
    view = finder.findRequiredView(source, R.id.problemTitle_layout, "field 'problemTitle_layout'");
    target.problemTitle_layout = finder.castView(view, R.id.problemTitle_layout, "field 'problemTitle_layout'");
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txt_title'");
    target.txt_title = finder.castView(view, R.id.txt_title, "field 'txt_title'");
    view = finder.findRequiredView(source, R.id.txt_problem, "field 'txt_problem'");
    target.txt_problem = finder.castView(view, R.id.txt_problem, "field 'txt_problem'");
  }

  @Override
  public void unbind(T target) {
    target.problemTitle_layout = null;
    target.txt_title = null;
    target.txt_problem = null;
  }
}
