/*
 * Connects the house details screen's layout views to the activity's fields and its click handler.
 * bind looks up each view by resource id in the source, casts it to the field's declared type and
 * stores it on the target. Six of the views also get a debouncing listener that forwards the click
 * to target.OnBtnClick, which tells them apart by id. unbind clears the fourteen view fields that
 * bind set, so bind must run before the activity reads those fields.
 */
package com.alvatix.homestay.ui.house;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.homestay.R;

public class HouseDetailsActivity$$ViewBinder<T extends com.alvatix.homestay.ui.house.HouseDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent instead of returning null; the quoted text only
    // describes the binding for that failure's message.
    view = finder.findRequiredView(source, R.id.room_listview, "field 'room_listview'");
    target.room_listview = finder.castView(view, R.id.room_listview, "field 'room_listview'");
    view = finder.findRequiredView(source, R.id.review_listview, "field 'review_listview'");
    target.review_listview = finder.castView(view, R.id.review_listview, "field 'review_listview'");
    // The field name differs from the id here: viewPager is bound to R.id.imgCycleView, so
    // renaming either side means changing this pair of lines too.
    view = finder.findRequiredView(source, R.id.imgCycleView, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.imgCycleView, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollview, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.txt_master, "field 'txt_master'");
    target.txt_master = finder.castView(view, R.id.txt_master, "field 'txt_master'");
    view = finder.findRequiredView(source, R.id.xt_details, "field 'xt_details'");
    target.xt_details = finder.castView(view, R.id.xt_details, "field 'xt_details'");
    view = finder.findRequiredView(source, R.id.map_txt_shopName, "field 'map_txt_shopName'");
    target.map_txt_shopName = finder.castView(view, R.id.map_txt_shopName, "field 'map_txt_shopName'");
    view = finder.findRequiredView(source, R.id.txt_commentCount, "field 'txt_commentCount'");
    target.txt_commentCount = finder.castView(view, R.id.txt_commentCount, "field 'txt_commentCount'");
    view = finder.findRequiredView(source, R.id.img_collect, "field 'img_collect'");
    target.img_collect = finder.castView(view, R.id.img_collect, "field 'img_collect'");
    view = finder.findRequiredView(source, R.id.txt_collect, "field 'txt_collect'");
    target.txt_collect = finder.castView(view, R.id.txt_collect, "field 'txt_collect'");
    view = finder.findRequiredView(source, R.id.gv_service, "field 'gv_service'");
    target.gv_service = finder.castView(view, R.id.gv_service, "field 'gv_service'");
    view = finder.findRequiredView(source, R.id.img_headimg, "field 'img_headimg'");
    target.img_headimg = finder.castView(view, R.id.img_headimg, "field 'img_headimg'");
    // img_map is both stored as a field and given a click listener, so one lookup serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.img_map, "field 'img_map' and method 'OnBtnClick'");
    target.img_map = finder.castView(view, R.id.img_map, "field 'img_map'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a fast double tap calls OnBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnBtnClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_reviewMore, "field 'txt_reviewMore' and method 'OnBtnClick'");
    target.txt_reviewMore = finder.castView(view, R.id.txt_reviewMore, "field 'txt_reviewMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnBtnClick(view);
      }
    });
    // txt_roomMore, txt_order, master_layout and collect_layout only receive a listener; the
    // activity keeps no field for them.
    view = finder.findRequiredView(source, R.id.txt_roomMore, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnBtnClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_order, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnBtnClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.master_layout, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnBtnClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.collect_layout, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnBtnClick(view);
      }
    });
  }

  /**
   * Only the field references set in bind are dropped; the click listeners attached in bind stay
   * on their views.
   */
  @Override
  public void unbind(T target) {
    target.room_listview = null;
    target.review_listview = null;
    target.viewPager = null;
    target.scrollView = null;
    target.txt_master = null;
    target.xt_details = null;
    target.map_txt_shopName = null;
    target.txt_commentCount = null;
    target.img_collect = null;
    target.txt_collect = null;
    target.gv_service = null;
    target.img_headimg = null;
    target.img_map = null;
    target.txt_reviewMore = null;
  }
}
