/*
 * Connects the join screen's views to the activity's fields and sends three buttons' clicks to one
 * handler. bind looks up each view by id in the source, casts it to the field's type and stores
 * it, then attaches click listeners. unbind clears the view fields again.
 */
package com.alvatix.homestay.ui.event;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.homestay.R;

public class EventJoinActivity$$ViewBinder<T extends EventJoinActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted description
    // names the field in that failure; castView then converts the view to the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.txt_totalPrice, "field 'txt_totalPrice'");
    target.txt_totalPrice = finder.castView(view, R.id.txt_totalPrice, "field 'txt_totalPrice'");
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txt_title'");
    target.txt_title = finder.castView(view, R.id.txt_title, "field 'txt_title'");
    view = finder.findRequiredView(source, R.id.txt_price, "field 'txt_price'");
    target.txt_price = finder.castView(view, R.id.txt_price, "field 'txt_price'");
    view = finder.findRequiredView(source, R.id.et_goodsNum, "field 'et_goodsNum'");
    target.et_goodsNum = finder.castView(view, R.id.et_goodsNum, "field 'et_goodsNum'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'img_back'");
    target.img_back = finder.castView(view, R.id.img_back, "field 'img_back'");
    view = finder.findRequiredView(source, R.id.txt_submit, "method 'OnBtnClick'");
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap on submit reaches OnBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnBtnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_add, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnBtnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_jian, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnBtnClick(v);
      }
    });
  }

  /**
   * Only the five view fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.txt_totalPrice = null;
    target.txt_title = null;
    target.txt_price = null;
    target.et_goodsNum = null;
    target.img_back = null;
  }
}
