/*
 * Binds sixteen views of MainActivity's bottom navigation bar (the bar container, five icons, five
 * labels and five ripple containers) to its fields, and clears those fields again. bind takes each
 * view from the source through the Finder, casts it to the field's declared type and writes it
 * straight into the target. unbind sets every field that bind filled back to null. bind must run
 * before MainActivity touches any of these fields.
 */
package com.alvatix.homestay;

import android.view.View;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends com.alvatix.homestay.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls looks up a view that must exist under the given id and then casts it to the
   * receiving field's type. The quoted text only names the field in the error raised when that
   * lookup or cast fails. Bind order follows field order and has no other meaning.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_bottom_layout, "field 'mNavBtnLayout'");
    // The cast target is inferred from the field, so this one yields a ViewGroup; the icon fields
    // get ImageView, the label fields TextView and the container fields RippleView.
    target.mNavBtnLayout = finder.castView(view, R.id.nav_bottom_layout, "field 'mNavBtnLayout'");
    view = finder.findRequiredView(source, R.id.nav_house_btn, "field 'nav_house_btn'");
    target.nav_house_btn = finder.castView(view, R.id.nav_house_btn, "field 'nav_house_btn'");
    view = finder.findRequiredView(source, R.id.nav_event_btn, "field 'nav_event_btn'");
    target.nav_event_btn = finder.castView(view, R.id.nav_event_btn, "field 'nav_event_btn'");
    view = finder.findRequiredView(source, R.id.nav_trip_btn, "field 'nav_trip_btn'");
    target.nav_trip_btn = finder.castView(view, R.id.nav_trip_btn, "field 'nav_trip_btn'");
    view = finder.findRequiredView(source, R.id.nav_collect_btn, "field 'nav_collect_btn'");
    target.nav_collect_btn = finder.castView(view, R.id.nav_collect_btn, "field 'nav_collect_btn'");
    view = finder.findRequiredView(source, R.id.nav_me_btn, "field 'nav_me_btn'");
    target.nav_me_btn = finder.castView(view, R.id.nav_me_btn, "field 'nav_me_btn'");
    view = finder.findRequiredView(source, R.id.txt_house, "field 'txt_house'");
    target.txt_house = finder.castView(view, R.id.txt_house, "field 'txt_house'");
    view = finder.findRequiredView(source, R.id.txt_event, "field 'txt_event'");
    target.txt_event = finder.castView(view, R.id.txt_event, "field 'txt_event'");
    view = finder.findRequiredView(source, R.id.txt_trip, "field 'txt_trip'");
    target.txt_trip = finder.castView(view, R.id.txt_trip, "field 'txt_trip'");
    view = finder.findRequiredView(source, R.id.txt_collect, "field 'txt_collect'");
    target.txt_collect = finder.castView(view, R.id.txt_collect, "field 'txt_collect'");
    view = finder.findRequiredView(source, R.id.txt_mine, "field 'txt_mine'");
    target.txt_mine = finder.castView(view, R.id.txt_mine, "field 'txt_mine'");
    view = finder.findRequiredView(source, R.id.nav_house_btn_layout, "field 'nav_house_btn_layout'");
    target.nav_house_btn_layout = finder.castView(view, R.id.nav_house_btn_layout, "field 'nav_house_btn_layout'");
    view = finder.findRequiredView(source, R.id.nav_event_btn_layout, "field 'nav_event_btn_layout'");
    target.nav_event_btn_layout = finder.castView(view, R.id.nav_event_btn_layout, "field 'nav_event_btn_layout'");
    view = finder.findRequiredView(source, R.id.nav_trip_btn_layout, "field 'nav_trip_btn_layout'");
    target.nav_trip_btn_layout = finder.castView(view, R.id.nav_trip_btn_layout, "field 'nav_trip_btn_layout'");
    view = finder.findRequiredView(source, R.id.nav_collect_btn_layout, "field 'nav_collect_btn_layout'");
    target.nav_collect_btn_layout = finder.castView(view, R.id.nav_collect_btn_layout, "field 'nav_collect_btn_layout'");
    view = finder.findRequiredView(source, R.id.nav_me_btn_layout, "field 'nav_me_btn_layout'");
    target.nav_me_btn_layout = finder.castView(view, R.id.nav_me_btn_layout, "field 'nav_me_btn_layout'");
  }

  /**
   * Nulls each field assigned in bind, so the activity stops referencing the views. Any later use
   * of these fields in MainActivity without a new bind would hit null.
   */
  @Override public void unbind(T target) {
    target.mNavBtnLayout = null;
    target.nav_house_btn = null;
    target.nav_event_btn = null;
    target.nav_trip_btn = null;
    target.nav_collect_btn = null;
    target.nav_me_btn = null;
    target.txt_house = null;
    target.txt_event = null;
    target.txt_trip = null;
    target.txt_collect = null;
    target.txt_mine = null;
    target.nav_house_btn_layout = null;
    target.nav_event_btn_layout = null;
    target.nav_trip_btn_layout = null;
    target.nav_collect_btn_layout = null;
    target.nav_me_btn_layout = null;
  }
}
