/*
 * Connects SettingActivity's layout to its code. bind finds each required view in source by id and
 * stores the phone-label view in the target's field. It gives six row and button views a click
 * listener that forwards to the target's OnBtnClick, which then branches on the clicked view's id.
 * unbind clears only the stored field, and the click listeners stay on their views.
 */
package com.alvatix.homestay.ui.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.homestay.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from source, so every
    // id used here must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_changePhone, "field 'tv_changePhone'");
    target.tv_changePhone = finder.castView(view, R.id.tv_changePhone, "field 'tv_changePhone'");
    view = finder.findRequiredView(source, R.id.advice_layout, "method 'OnBtnClick'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has finished
    // dispatching, so a fast double tap reaches OnBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about_layout, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.problem_layout, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.invateCode_layout, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.changePhone_layout, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_exit, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_changePhone = null;
  }
}
