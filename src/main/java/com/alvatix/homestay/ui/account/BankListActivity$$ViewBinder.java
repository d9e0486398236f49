/*
 * Wires the bank list screen's views after inflation. bind looks up the list view, casts it and
 * stores it on the activity, then attaches a debounced click listener to the add button that
 * forwards to OnBtnClick. unbind clears only the stored list reference.
 */
package com.alvatix.homestay.ui.account;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.homestay.R;

public class BankListActivity$$ViewBinder<T extends BankListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.txt_add, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnBtnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.listview = null;
  }
}
