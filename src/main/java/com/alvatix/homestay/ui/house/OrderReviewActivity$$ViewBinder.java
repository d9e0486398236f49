/*
 * Binds the activity's four view fields and its submit click handler to views found in the given
 * source; each lookup fails with the quoted field or method name if its id is missing. bind must
 * run before those fields are used. unbind clears only the fields and leaves the click listener on
 * the submit button.
 */
package com.alvatix.homestay.ui.house;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.homestay.R;

// Generated code from Butter Knife. Do not modify!
public class OrderReviewActivity$$ViewBinder<T extends com.alvatix.homestay.ui.house.OrderReviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.starBar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.starBar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.img_bg, "field 'img_bg'");
    target.img_bg = finder.castView(view, R.id.img_bg, "field 'img_bg'");
    view = finder.findRequiredView(source, R.id.txt_roomName, "field 'txt_roomName'");
    target.txt_roomName = finder.castView(view, R.id.txt_roomName, "field 'txt_roomName'");
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'OnBtnClick'");
    // DebouncingOnClickListener ignores clicks that arrive while an earlier one is still being
    // handled, so a quick double tap gives one OnBtnClick call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnBtnClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.ratingBar = null;
    target.et_content = null;
    target.img_bg = null;
    target.txt_roomName = null;
  }
}
