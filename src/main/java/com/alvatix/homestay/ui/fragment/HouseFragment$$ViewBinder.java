/*
 * Fills the target's mRecyclerView with the recylerview view found in source, cast to its field
 * type, and sets it back to null on unbind.
 */
package com.alvatix.homestay.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alvatix.homestay.R;
import com.alvatix.homestay.widget.recyclerview.RefreshRecyclerView;

public class HouseFragment$$ViewBinder<T extends com.alvatix.homestay.ui.fragment.HouseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This lookup is required, so a layout without this id fails here with the given field
    // description.
    view = finder.findRequiredView(source, R.id.recylerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recylerview, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
