/*
 * Connects a ProfileActivity to its inflated layout for ButterKnife. bind looks up each required
 * view in source by resource id and casts it into the matching field on the target. It then
 * attaches a debouncing click listener to each profile row layout, and every one of them forwards
 * to the target's single OnBtnClick handler. unbind sets the eight view fields back to null. bind
 * has to run after the layout exists, because findRequiredView throws when source lacks an id.
 */
package com.alvatix.homestay.ui.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.homestay.R;
import com.alvatix.homestay.widget.photo.RoundImageView;

public class ProfileActivity$$ViewBinder<T extends ProfileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One view local is reused for every lookup. Each description string names the field or method
   * that needed the view and appears in the error raised for a missing id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_headimg, "field 'img_headimg'");
    target.img_headimg = finder.castView(view, R.id.img_headimg, "field 'img_headimg'");
    view = finder.findRequiredView(source, R.id.txt_nickName, "field 'txt_nickName'");
    target.txt_nickName = finder.castView(view, R.id.txt_nickName, "field 'txt_nickName'");
    view = finder.findRequiredView(source, R.id.txt_realName, "field 'txt_realName'");
    target.txt_realName = finder.castView(view, R.id.txt_realName, "field 'txt_realName'");
    view = finder.findRequiredView(source, R.id.txt_email, "field 'txt_email'");
    target.txt_email = finder.castView(view, R.id.txt_email, "field 'txt_email'");
    view = finder.findRequiredView(source, R.id.txt_sex, "field 'txt_sex'");
    target.txt_sex = finder.castView(view, R.id.txt_sex, "field 'txt_sex'");
    view = finder.findRequiredView(source, R.id.txt_birth, "field 'txt_birth'");
    target.txt_birth = finder.castView(view, R.id.txt_birth, "field 'txt_birth'");
    view = finder.findRequiredView(source, R.id.txt_city, "field 'txt_city'");
    target.txt_city = finder.castView(view, R.id.txt_city, "field 'txt_city'");
    view = finder.findRequiredView(source, R.id.txt_mobile, "field 'txt_mobile'");
    target.txt_mobile = finder.castView(view, R.id.txt_mobile, "field 'txt_mobile'");
    view = finder.findRequiredView(source, R.id.nickName_layout, "method 'OnBtnClick'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap on a row calls OnBtnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on unchanged, because OnBtnClick chooses its action by
        // switching on the view's id.
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.realName_layout, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.email_layout, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.birth_layout, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.city_layout, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sex_layout, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    // The avatar row goes to the same handler as the text rows, and OnBtnClick opens the image
    // picker for it.
    view = finder.findRequiredView(source, R.id.header_layout, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
  }

  /**
   * Only the eight view fields are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.img_headimg = null;
    target.txt_nickName = null;
    target.txt_realName = null;
    target.txt_email = null;
    target.txt_sex = null;
    target.txt_birth = null;
    target.txt_city = null;
    target.txt_mobile = null;
  }
}
