/*
 * Looks up each view of the event details layout by resource id in the source, casts it to the
 * matching field type on the activity, and attaches click listeners that forward to the activity's
 * OnBtnClick. bind fills the fields and unbind clears them, so the activity's view fields are only
 * usable between the two calls. findRequiredView throws when an id is absent, which makes a
 * missing view fail at bind time rather than later.
 */
package com.alvatix.homestay.ui.event;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.homestay.R;

public class EventDetailsActivity$$ViewBinder<T extends EventDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines is the same lookup-then-cast step; the quoted text only names the field
    // in the error raised when the view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.img_collect, "field 'img_collect'");
    target.img_collect = finder.castView(view, R.id.img_collect, "field 'img_collect'");
    view = finder.findRequiredView(source, R.id.txt_collect, "field 'txt_collect'");
    target.txt_collect = finder.castView(view, R.id.txt_collect, "field 'txt_collect'");
    view = finder.findRequiredView(source, R.id.txt_name, "field 'txt_name'");
    target.txt_name = finder.castView(view, R.id.txt_name, "field 'txt_name'");
    view = finder.findRequiredView(source, R.id.txt_time, "field 'txt_time'");
    target.txt_time = finder.castView(view, R.id.txt_time, "field 'txt_time'");
    view = finder.findRequiredView(source, R.id.txt_address, "field 'txt_address'");
    target.txt_address = finder.castView(view, R.id.txt_address, "field 'txt_address'");
    view = finder.findRequiredView(source, R.id.txt_price, "field 'txt_price'");
    target.txt_price = finder.castView(view, R.id.txt_price, "field 'txt_price'");
    view = finder.findRequiredView(source, R.id.txt_vipPric, "field 'txt_vipPric'");
    target.txt_vipPric = finder.castView(view, R.id.txt_vipPric, "field 'txt_vipPric'");
    view = finder.findRequiredView(source, R.id.txt_limit, "field 'txt_limit'");
    target.txt_limit = finder.castView(view, R.id.txt_limit, "field 'txt_limit'");
    // txt_join is both a field and a click source, so its description names both uses for
    // whichever lookup fails.
    view = finder.findRequiredView(source, R.id.txt_join, "field 'txt_join' and method 'OnBtnClick'");
    target.txt_join = finder.castView(view, R.id.txt_join, "field 'txt_join'");
    // The debouncing listener ignores a burst of rapid taps after the first, so a double tap on
    // the join button gives one OnBtnClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_totalNum, "field 'txt_totalNum'");
    target.txt_totalNum = finder.castView(view, R.id.txt_totalNum, "field 'txt_totalNum'");
    view = finder.findRequiredView(source, R.id.txt_joinNum, "field 'txt_joinNum'");
    target.txt_joinNum = finder.castView(view, R.id.txt_joinNum, "field 'txt_joinNum'");
    view = finder.findRequiredView(source, R.id.txt_eventContent, "field 'txt_eventContent'");
    target.txt_eventContent = finder.castView(view, R.id.txt_eventContent, "field 'txt_eventContent'");
    // The view with id imgCycleView goes into the field named viewPager; the two names differ, and
    // the message uses the field name.
    view = finder.findRequiredView(source, R.id.imgCycleView, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.imgCycleView, "field 'viewPager'");
    // collect_layout has a click handler but no field, which is why unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.collect_layout, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
  }

  /**
   * Nulls each field set in bind so the activity stops referencing the views; the click listeners
   * stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.img_collect = null;
    target.txt_collect = null;
    target.txt_name = null;
    target.txt_time = null;
    target.txt_address = null;
    target.txt_price = null;
    target.txt_vipPric = null;
    target.txt_limit = null;
    target.txt_join = null;
    target.txt_totalNum = null;
    target.txt_joinNum = null;
    target.txt_eventContent = null;
    target.viewPager = null;
  }
}
