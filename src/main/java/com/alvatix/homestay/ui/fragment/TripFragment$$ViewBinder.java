/*
 * Connects a TripFragment to its inflated layout. bind looks up each required view by id, casts it
 * into the matching field, and gives the txt_right and btn_start views a debouncing click listener
 * that forwards to OnBtnClick; unbind clears those fields again. bind has to run before the
 * fragment touches any bound field.
 */
package com.alvatix.homestay.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.homestay.R;
import com.alvatix.homestay.widget.UnderLineLinearLayout;

public class TripFragment$$ViewBinder<T extends com.alvatix.homestay.ui.fragment.TripFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view with id txt_right is stored in the field txt_history; both it and btn_start send
    // clicks to the same OnBtnClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.txt_right, "field 'txt_history' and method 'OnBtnClick'");
    target.txt_history = finder.castView(view, R.id.txt_right, "field 'txt_history'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txt_title'");
    target.txt_title = finder.castView(view, R.id.txt_title, "field 'txt_title'");
    view = finder.findRequiredView(source, R.id.btn_start, "field 'btn_start' and method 'OnBtnClick'");
    target.btn_start = finder.castView(view, R.id.btn_start, "field 'btn_start'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.trip_layout, "field 'trip_layout'");
    target.trip_layout = finder.castView(view, R.id.trip_layout, "field 'trip_layout'");
    view = finder.findRequiredView(source, R.id.underline_layout, "field 'underline_layout'");
    target.underline_layout = finder.castView(view, R.id.underline_layout, "field 'underline_layout'");
  }

  @Override
  public void unbind(T target) {
    target.txt_history = null;
    target.txt_title = null;
    target.btn_start = null;
    target.trip_layout = null;
    target.underline_layout = null;
  }
}
