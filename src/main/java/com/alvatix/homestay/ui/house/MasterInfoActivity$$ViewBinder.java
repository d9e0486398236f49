/*
 * Binds the five views of the profile layout to MasterInfoActivity's fields by id, and binding
 * fails if any id is missing from source. unbind clears the same five fields.
 */
package com.alvatix.homestay.ui.house;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvatix.homestay.R;
import com.alvatix.homestay.widget.photo.RoundImageView;

public class MasterInfoActivity$$ViewBinder<T extends MasterInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // No click listeners are attached here: the avatar's tap handler is set in
    // MasterInfoActivity.initView, and that class's @OnClick lists no ids.
    view = finder.findRequiredView(source, R.id.img_headimg, "field 'img_headimg'");
    target.img_headimg = finder.castView(view, R.id.img_headimg, "field 'img_headimg'");
    view = finder.findRequiredView(source, R.id.txt_uname, "field 'txt_uname'");
    target.txt_uname = finder.castView(view, R.id.txt_uname, "field 'txt_uname'");
    view = finder.findRequiredView(source, R.id.txt_identity, "field 'txt_identity'");
    target.txt_identity = finder.castView(view, R.id.txt_identity, "field 'txt_identity'");
    view = finder.findRequiredView(source, R.id.txt_regTime, "field 'txt_regTime'");
    target.txt_regTime = finder.castView(view, R.id.txt_regTime, "field 'txt_regTime'");
    view = finder.findRequiredView(source, R.id.txt_introduce, "field 'txt_introduce'");
    target.txt_introduce = finder.castView(view, R.id.txt_introduce, "field 'txt_introduce'");
  }

  @Override public void unbind(T target) {
    target.img_headimg = null;
    target.txt_uname = null;
    target.txt_identity = null;
    target.txt_regTime = null;
    target.txt_introduce = null;
  }
}
