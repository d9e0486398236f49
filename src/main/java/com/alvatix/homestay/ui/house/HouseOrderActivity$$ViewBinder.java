/*
 * Binds HouseOrderActivity's eight views (price, shop name, room name, header image, total,
 * check-in and check-out dates, night count) by id into its fields. Taps on the submit view and on
 * the date-selection layout both go to the single OnBtnClick, which tells them apart by view id.
 * Neither clickable view is kept in a field.
 */
package com.alvatix.homestay.ui.house;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.homestay.R;
import com.alvatix.homestay.widget.photo.RoundImageView;

public class HouseOrderActivity$$ViewBinder<T extends HouseOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the binding when the layout has no view with this id. castView then
    // casts the view to the type of the field it is assigned to, which here includes the
    // RoundImageView for img_back.
    view = finder.findRequiredView(source, R.id.txt_price, "field 'txt_price'");
    target.txt_price = finder.castView(view, R.id.txt_price, "field 'txt_price'");
    view = finder.findRequiredView(source, R.id.txt_shopName, "field 'txt_shopName'");
    target.txt_shopName = finder.castView(view, R.id.txt_shopName, "field 'txt_shopName'");
    view = finder.findRequiredView(source, R.id.txt_roomName, "field 'txt_roomName'");
    target.txt_roomName = finder.castView(view, R.id.txt_roomName, "field 'txt_roomName'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'img_back'");
    target.img_back = finder.castView(view, R.id.img_back, "field 'img_back'");
    view = finder.findRequiredView(source, R.id.txt_totalPrice, "field 'txt_totalPrice'");
    target.txt_totalPrice = finder.castView(view, R.id.txt_totalPrice, "field 'txt_totalPrice'");
    view = finder.findRequiredView(source, R.id.txt_starTime, "field 'txt_starTime'");
    target.txt_starTime = finder.castView(view, R.id.txt_starTime, "field 'txt_starTime'");
    view = finder.findRequiredView(source, R.id.txt_stopTime, "field 'txt_stopTime'");
    target.txt_stopTime = finder.castView(view, R.id.txt_stopTime, "field 'txt_stopTime'");
    view = finder.findRequiredView(source, R.id.txt_days, "field 'txt_days'");
    target.txt_days = finder.castView(view, R.id.txt_days, "field 'txt_days'");
    // The local view variable is reused for the clickable views, so the listeners are attached
    // without storing those views on the activity.
    view = finder.findRequiredView(source, R.id.txt_submit, "method 'OnBtnClick'");
    // Both listeners are debouncing and call the same method, so OnBtnClick must switch on
    // v.getId() to know which view was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.selectDate_layout, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnBtnClick(p0);
      }
    });
  }

  /**
   * Only the eight stored fields are cleared. The click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.txt_price = null;
    target.txt_shopName = null;
    target.txt_roomName = null;
    target.img_back = null;
    target.txt_totalPrice = null;
    target.txt_starTime = null;
    target.txt_stopTime = null;
    target.txt_days = null;
  }
}
