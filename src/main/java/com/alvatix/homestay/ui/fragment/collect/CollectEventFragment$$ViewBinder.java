/*
 * Fills CollectEventFragment's list, title and delete-icon fields from the source by resource id,
 * casting each view to its field's type, and unbind nulls the same three fields. Every lookup is
 * required, so a missing id fails during bind.
 */
package com.alvatix.homestay.ui.fragment.collect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alvatix.homestay.R;
import com.alvatix.homestay.widget.recyclerview.RefreshRecyclerView;

public class CollectEventFragment$$ViewBinder<T extends com.alvatix.homestay.ui.fragment.collect.CollectEventFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field name and the id differ here; the description string names the field, not the id.
    view = finder.findRequiredView(source, R.id.recylerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recylerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.txt_like, "field 'txt_like'");
    target.txt_like = finder.castView(view, R.id.txt_like, "field 'txt_like'");
    view = finder.findRequiredView(source, R.id.img_del, "field 'img_del'");
    target.img_del = finder.castView(view, R.id.img_del, "field 'img_del'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.txt_like = null;
    target.img_del = null;
  }
}
