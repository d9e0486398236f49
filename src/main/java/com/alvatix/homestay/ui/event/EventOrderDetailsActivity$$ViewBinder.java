/*
 * Binds the order-details views of an EventOrderDetailsActivity into its fields and later clears
 * them. bind looks up each view by id in source through the finder, casts it to the field's type
 * and assigns it. The four action buttons also get click listeners, and all of them forward to the
 * target's single OnBtnClick, which tells them apart by view id. unbind nulls the same thirteen
 * fields that bind filled, so after it those fields read as null.
 */
package com.alvatix.homestay.ui.event;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.homestay.R;
import com.alvatix.homestay.widget.photo.RoundImageView;

public class EventOrderDetailsActivity$$ViewBinder<T extends EventOrderDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout lacks the id, so a renamed
    // or removed id shows up as an error at bind time rather than as a null field later.
    view = finder.findRequiredView(source, R.id.img_back, "field 'img_back'");
    target.img_back = finder.castView(view, R.id.img_back, "field 'img_back'");
    view = finder.findRequiredView(source, R.id.txt_name, "field 'txt_name'");
    target.txt_name = finder.castView(view, R.id.txt_name, "field 'txt_name'");
    view = finder.findRequiredView(source, R.id.txt_price, "field 'txt_price'");
    target.txt_price = finder.castView(view, R.id.txt_price, "field 'txt_price'");
    view = finder.findRequiredView(source, R.id.txt_number, "field 'txt_number'");
    target.txt_number = finder.castView(view, R.id.txt_number, "field 'txt_number'");
    view = finder.findRequiredView(source, R.id.txt_address, "field 'txt_address'");
    target.txt_address = finder.castView(view, R.id.txt_address, "field 'txt_address'");
    view = finder.findRequiredView(source, R.id.txt_time, "field 'txt_time'");
    target.txt_time = finder.castView(view, R.id.txt_time, "field 'txt_time'");
    view = finder.findRequiredView(source, R.id.txt_totalPrice, "field 'txt_totalPrice'");
    target.txt_totalPrice = finder.castView(view, R.id.txt_totalPrice, "field 'txt_totalPrice'");
    view = finder.findRequiredView(source, R.id.txt_orderNO, "field 'txt_orderNO'");
    target.txt_orderNO = finder.castView(view, R.id.txt_orderNO, "field 'txt_orderNO'");
    view = finder.findRequiredView(source, R.id.txt_date, "field 'txt_date'");
    target.txt_date = finder.castView(view, R.id.txt_date, "field 'txt_date'");
    // The description names both the field and the click method, so a missing button reports
    // everything that depends on it.
    view = finder.findRequiredView(source, R.id.btn_review, "field 'btn_review' and method 'OnBtnClick'");
    target.btn_review = finder.castView(view, R.id.btn_review, "field 'btn_review'");
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap reaches OnBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cancle, "field 'btn_cancle' and method 'OnBtnClick'");
    target.btn_cancle = finder.castView(view, R.id.btn_cancle, "field 'btn_cancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_del, "field 'btn_del' and method 'OnBtnClick'");
    target.btn_del = finder.castView(view, R.id.btn_del, "field 'btn_del'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btn_pay' and method 'OnBtnClick'");
    target.btn_pay = finder.castView(view, R.id.btn_pay, "field 'btn_pay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are dropped here; the click listeners set in bind stay attached to
    // the views.
    target.img_back = null;
    target.txt_name = null;
    target.txt_price = null;
    target.txt_number = null;
    target.txt_address = null;
    target.txt_time = null;
    target.txt_totalPrice = null;
    target.txt_orderNO = null;
    target.txt_date = null;
    target.btn_review = null;
    target.btn_cancle = null;
    target.btn_del = null;
    target.btn_pay = null;
  }
}
