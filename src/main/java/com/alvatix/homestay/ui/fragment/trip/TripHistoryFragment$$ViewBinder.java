/*
 * Generated binder that finds the required recycler view in the fragment's layout, casts it into
 * mRecyclerView, and clears that field again on unbind.
 */
package com.alvatix.homestay.ui.fragment.trip;

import android.view.View;

import butterknife.ButterKnife;

import com.alvatix.homestay.R;
import com.alvatix.homestay.widget.recyclerview.RefreshRecyclerView;

public class TripHistoryFragment$$ViewBinder<T extends TripHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recylerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recylerview, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
