/*
 * Binds HouseActivity's views. The recycler view and the search box are each looked up by id and
 * cast into the activity's fields, and the cancel view gets a click listener that forwards to
 * OnBtnClick. unbind clears only the two view fields and leaves the listener on the cancel view.
 */
package com.alvatix.homestay.ui.house;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.homestay.R;
import com.alvatix.homestay.widget.ClearEditText;
import com.alvatix.homestay.widget.recyclerview.RefreshRecyclerView;

public class HouseActivity$$ViewBinder<T extends HouseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recylerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recylerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
    view = finder.findRequiredView(source, R.id.txt_cancel, "method 'OnBtnClick'");
    // The debouncing listener filters rapid repeated taps, so one burst of taps on cancel calls
    // OnBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnBtnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.et_search = null;
  }
}
