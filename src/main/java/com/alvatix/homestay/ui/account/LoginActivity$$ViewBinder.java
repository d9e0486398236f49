/*
 * Binds the login screen's views after inflation. bind fetches the pager and the two tab labels,
 * casts them and stores them on the activity, then sends debounced back-button clicks to
 * OnBtnClick. unbind nulls those three fields.
 */
package com.alvatix.homestay.ui.account;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.homestay.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.txt_login, "field 'txt_login'");
    target.txt_login = finder.castView(view, R.id.txt_login, "field 'txt_login'");
    view = finder.findRequiredView(source, R.id.txt_register, "field 'txt_register'");
    target.txt_register = finder.castView(view, R.id.txt_register, "field 'txt_register'");
    // The back button is looked up only to attach its listener, so it gets no field and unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.img_back, "method 'OnBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnBtnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.txt_login = null;
    target.txt_register = null;
  }
}
