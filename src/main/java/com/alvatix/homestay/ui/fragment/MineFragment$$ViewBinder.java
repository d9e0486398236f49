/*
 * Connects a MineFragment to its layout by finding three views and casting them into its fields.
 * It gives six layouts click listeners that all call the same OnBtnClick, which tells them apart
 * by view id. Each lookup is required, so a layout missing any of these ids fails during bind with
 * the given description. unbind sets only the three fields to null; the click listeners stay on
 * their views.
 */
package com.alvatix.homestay.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.homestay.R;
import com.alvatix.homestay.widget.photo.RoundImageView;

public class MineFragment$$ViewBinder<T extends com.alvatix.homestay.ui.fragment.MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_vipInvalidTime, "field 'txt_vipInvalidTime'");
    target.txt_vipInvalidTime = finder.castView(view, R.id.txt_vipInvalidTime, "field 'txt_vipInvalidTime'");
    view = finder.findRequiredView(source, R.id.txt_uname, "field 'txt_uname'");
    target.txt_uname = finder.castView(view, R.id.txt_uname, "field 'txt_uname'");
    view = finder.findRequiredView(source, R.id.img_headimg, "field 'img_headimg'");
    target.img_headimg = finder.castView(view, R.id.img_headimg, "field 'img_headimg'");
    view = finder.findRequiredView(source, R.id.vip_layout, "method 'OnBtnClick'");
    // DebouncingOnClickListener ignores further clicks until a runnable it posts re-enables it, so
    // rapid taps reach OnBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    // The remaining layouts repeat the same pattern: one listener per view, each forwarding the
    // clicked view to OnBtnClick.
    view = finder.findRequiredView(source, R.id.profile_layout, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_layout, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_layout, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wallet_layout, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_layout, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.txt_vipInvalidTime = null;
    target.txt_uname = null;
    target.img_headimg = null;
  }
}
