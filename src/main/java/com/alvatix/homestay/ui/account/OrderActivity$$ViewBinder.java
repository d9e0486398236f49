/*
 * Connects an OrderActivity to its inflated layout. bind looks up each required view by resource
 * id and casts it into the matching activity field. It also routes clicks on the back image and
 * the login button to the activity's OnBtnClick. unbind later clears the stored view fields. bind
 * must run before the activity reads any of those fields, since they hold nothing until it does.
 */
package com.alvatix.homestay.ui.account;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.homestay.R;

public class OrderActivity$$ViewBinder<T extends OrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back image is both kept in a field and wired for clicks, so one lookup serves both uses,
    // and the description names both for the error a missing view reports.
    view = finder.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'OnBtnClick'");
    target.img_back = finder.castView(view, R.id.img_back, "field 'img_back'");
    // DebouncingOnClickListener filters rapid repeated taps before calling doClick, so a burst of
    // taps reaches OnBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.vPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.txt_house, "field 'txt_house'");
    target.txt_house = finder.castView(view, R.id.txt_house, "field 'txt_house'");
    view = finder.findRequiredView(source, R.id.txt_event, "field 'txt_event'");
    target.txt_event = finder.castView(view, R.id.txt_event, "field 'txt_event'");
    view = finder.findRequiredView(source, R.id.noLogin_layout, "field 'noLogin_layout'");
    target.noLogin_layout = finder.castView(view, R.id.noLogin_layout, "field 'noLogin_layout'");
    // The login button is looked up only for its click listener; no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_login, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the five fields set in bind are nulled here; the click listeners stay attached to their
    // views.
    target.img_back = null;
    target.mViewPager = null;
    target.txt_house = null;
    target.txt_event = null;
    target.noLogin_layout = null;
  }
}
