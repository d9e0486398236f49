/*
 * Wires a CollectFragment to its layout: bind looks up four views by id, casts each into the
 * matching field and makes the login button call OnBtnClick, while unbind nulls those four fields
 * again.
 */
package com.alvatix.homestay.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.homestay.R;

public class CollectFragment$$ViewBinder<T extends CollectFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from source, so every
    // bound view must exist in the layout.
    view = finder.findRequiredView(source, R.id.vPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.txt_house, "field 'txt_house'");
    target.txt_house = finder.castView(view, R.id.txt_house, "field 'txt_house'");
    view = finder.findRequiredView(source, R.id.txt_event, "field 'txt_event'");
    target.txt_event = finder.castView(view, R.id.txt_event, "field 'txt_event'");
    view = finder.findRequiredView(source, R.id.noLogin_layout, "field 'noLogin_layout'");
    target.noLogin_layout = finder.castView(view, R.id.noLogin_layout, "field 'noLogin_layout'");
    view = finder.findRequiredView(source, R.id.btn_login, "method 'OnBtnClick'");
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // calls OnBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.txt_house = null;
    target.txt_event = null;
    target.noLogin_layout = null;
  }
}
