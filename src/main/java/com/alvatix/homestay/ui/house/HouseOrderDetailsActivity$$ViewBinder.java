/*
 * Wires the order-details layout into a HouseOrderDetailsActivity. bind looks up each view by id,
 * casts it to the field's declared type and stores it on the target. It also attaches click
 * listeners to the four action buttons, and all four forward to target.OnBtnClick. unbind clears
 * the same twelve fields, so the activity stops holding those views once it is unbound. Every
 * lookup is required, so the views must already exist in source when bind runs.
 */
package com.alvatix.homestay.ui.house;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.homestay.R;
import com.alvatix.homestay.widget.photo.RoundImageView;

public class HouseOrderDetailsActivity$$ViewBinder<T extends HouseOrderDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the description string, when the id is absent from source. A
    // layout missing any of these ids therefore stops binding at that point instead of leaving a
    // null field.
    view = finder.findRequiredView(source, R.id.img_back, "field 'img_back'");
    target.img_back = finder.castView(view, R.id.img_back, "field 'img_back'");
    view = finder.findRequiredView(source, R.id.txt_name, "field 'txt_name'");
    target.txt_name = finder.castView(view, R.id.txt_name, "field 'txt_name'");
    view = finder.findRequiredView(source, R.id.txt_address, "field 'txt_address'");
    target.txt_address = finder.castView(view, R.id.txt_address, "field 'txt_address'");
    view = finder.findRequiredView(source, R.id.txt_inTime, "field 'txt_inTime'");
    target.txt_inTime = finder.castView(view, R.id.txt_inTime, "field 'txt_inTime'");
    view = finder.findRequiredView(source, R.id.txt_outTime, "field 'txt_outTime'");
    target.txt_outTime = finder.castView(view, R.id.txt_outTime, "field 'txt_outTime'");
    view = finder.findRequiredView(source, R.id.txt_totalPrice, "field 'txt_totalPrice'");
    target.txt_totalPrice = finder.castView(view, R.id.txt_totalPrice, "field 'txt_totalPrice'");
    view = finder.findRequiredView(source, R.id.txt_orderNO, "field 'txt_orderNO'");
    target.txt_orderNO = finder.castView(view, R.id.txt_orderNO, "field 'txt_orderNO'");
    view = finder.findRequiredView(source, R.id.txt_date, "field 'txt_date'");
    target.txt_date = finder.castView(view, R.id.txt_date, "field 'txt_date'");
    view = finder.findRequiredView(source, R.id.btn_review, "field 'btn_review' and method 'OnBtnClick'");
    target.btn_review = finder.castView(view, R.id.btn_review, "field 'btn_review'");
    // DebouncingOnClickListener shares one enabled flag across all its instances. After a tap on
    // any of the four buttons, further taps are dropped until the re-enable posted to the main
    // thread runs, so one burst of taps yields one OnBtnClick call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The clicked view is passed through so OnBtnClick can tell the four buttons apart by
          // their id.
          target.OnBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_cancle, "field 'btn_cancle' and method 'OnBtnClick'");
    target.btn_cancle = finder.castView(view, R.id.btn_cancle, "field 'btn_cancle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_del, "field 'btn_del' and method 'OnBtnClick'");
    target.btn_del = finder.castView(view, R.id.btn_del, "field 'btn_del'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnBtnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btn_pay' and method 'OnBtnClick'");
    target.btn_pay = finder.castView(view, R.id.btn_pay, "field 'btn_pay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnBtnClick(p0);
        }
      });
  }

  /**
   * Clears exactly the fields that bind set; the click listeners are not removed and stay attached
   * to the views themselves.
   */
  @Override public void unbind(T target) {
    target.img_back = null;
    target.txt_name = null;
    target.txt_address = null;
    target.txt_inTime = null;
    target.txt_outTime = null;
    target.txt_totalPrice = null;
    target.txt_orderNO = null;
    target.txt_date = null;
    target.btn_review = null;
    target.btn_cancle = null;
    target.btn_del = null;
    target.btn_pay = null;
  }
}
