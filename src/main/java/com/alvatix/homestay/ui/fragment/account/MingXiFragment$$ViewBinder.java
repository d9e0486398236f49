/*
 * Binds MingXiFragment's mRecyclerView to the required view with id recylerview in source, failing
 * at bind time if that view is missing; unbind sets the field back to null.
 */
package com.alvatix.homestay.ui.fragment.account;

import android.view.View;

import butterknife.ButterKnife;

import com.alvatix.homestay.R;
import com.alvatix.homestay.widget.recyclerview.RefreshRecyclerView;

public class MingXiFragment$$ViewBinder<T extends MingXiFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recylerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recylerview, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
