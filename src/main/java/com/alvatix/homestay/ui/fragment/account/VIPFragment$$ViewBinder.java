/*
 * Looks up each of the six views that VIPFragment's fields need in the given source by resource
 * id, casts it to the field's type and stores it on the target, and unbind later sets those same
 * fields back to null. bind must run before the fragment touches any of these fields. Every lookup
 * is required, so a layout that lacks one of the ids fails during bind instead of leaving a field
 * null.
 */
package com.alvatix.homestay.ui.fragment.account;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvatix.homestay.R;
import com.alvatix.homestay.widget.photo.RoundImageView;

public class VIPFragment$$ViewBinder<T extends com.alvatix.homestay.ui.fragment.account.VIPFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and the description string passed with each id names
    // the field in any failure message.
    View view;
    view = finder.findRequiredView(source, R.id.btn_buy, "field 'btn_buy'");
    target.btn_buy = finder.castView(view, R.id.btn_buy, "field 'btn_buy'");
    view = finder.findRequiredView(source, R.id.txt_save, "field 'txt_save'");
    target.txt_save = finder.castView(view, R.id.txt_save, "field 'txt_save'");
    view = finder.findRequiredView(source, R.id.txt_uname, "field 'txt_uname'");
    target.txt_uname = finder.castView(view, R.id.txt_uname, "field 'txt_uname'");
    view = finder.findRequiredView(source, R.id.img_headimg, "field 'img_headimg'");
    target.img_headimg = finder.castView(view, R.id.img_headimg, "field 'img_headimg'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'img_back'");
    target.img_back = finder.castView(view, R.id.img_back, "field 'img_back'");
    view = finder.findRequiredView(source, R.id.txt_vipInvalidTime, "field 'txt_vipInvalidTime'");
    target.txt_vipInvalidTime = finder.castView(view, R.id.txt_vipInvalidTime, "field 'txt_vipInvalidTime'");
  }

  @Override
  public void unbind(T target) {
    // Drops every reference set in bind, so the target no longer holds views from the old tree.
    target.btn_buy = null;
    target.txt_save = null;
    target.txt_uname = null;
    target.img_headimg = null;
    target.img_back = null;
    target.txt_vipInvalidTime = null;
  }
}
