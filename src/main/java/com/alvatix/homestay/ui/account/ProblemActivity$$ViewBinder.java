/*
 * Connects a ProblemActivity to its layout. bind stores the add label, and the list view with id
 * listview, in the activity's fields. Clicks on the add label go to OnBtnClick through a listener
 * that filters rapid repeated taps. unbind clears both fields.
 */
package com.alvatix.homestay.ui.account;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.homestay.R;

public class ProblemActivity$$ViewBinder<T extends ProblemActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_add, "field 'txt_add' and method 'OnBtnClick'");
    target.txt_add = finder.castView(view, R.id.txt_add, "field 'txt_add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.listview, "field 'city_listview'");
    target.city_listview = finder.castView(view, R.id.listview, "field 'city_listview'");
  }

  @Override
  public void unbind(T target) {
    target.txt_add = null;
    target.city_listview = null;
  }
}
