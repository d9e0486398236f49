/*
 * Looks up the title TextView and the RefreshRecyclerView by id in an EventFragment's layout,
 * casts each into its field, and nulls both fields on unbind.
 */
package com.alvatix.homestay.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvatix.homestay.R;
import com.alvatix.homestay.widget.recyclerview.RefreshRecyclerView;

public class EventFragment$$ViewBinder<T extends EventFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted field description rather than leave
    // a null field.
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txt_title'");
    target.txt_title = finder.castView(view, R.id.txt_title, "field 'txt_title'");
    view = finder.findRequiredView(source, R.id.recylerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recylerview, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.txt_title = null;
    target.mRecyclerView = null;
  }
}
