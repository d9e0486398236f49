/*
 * Connects WalletActivity's layout to its code. bind stores the title, right-hand action, balance
 * and back-icon views in the target. It gives the right-hand action, back icon, add button and
 * detail button a debouncing click listener that forwards to OnBtnClick. txt_right and img_left
 * are both stored and clickable, so one lookup serves both the field and the listener. unbind
 * nulls the four fields but leaves the listeners on the views.
 */
package com.alvatix.homestay.ui.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.homestay.R;

public class WalletActivity$$ViewBinder<T extends WalletActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted description, which names the field
    // or method that needed it.
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txt_title'");
    target.txt_title = finder.castView(view, R.id.txt_title, "field 'txt_title'");
    view = finder.findRequiredView(source, R.id.txt_right, "field 'txt_right' and method 'OnBtnClick'");
    target.txt_right = finder.castView(view, R.id.txt_right, "field 'txt_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_money, "field 'txt_money'");
    target.txt_money = finder.castView(view, R.id.txt_money, "field 'txt_money'");
    view = finder.findRequiredView(source, R.id.img_left, "field 'img_left' and method 'OnBtnClick'");
    target.img_left = finder.castView(view, R.id.img_left, "field 'img_left'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_add, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_mingXi, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.txt_title = null;
    target.txt_right = null;
    target.txt_money = null;
    target.img_left = null;
  }
}
