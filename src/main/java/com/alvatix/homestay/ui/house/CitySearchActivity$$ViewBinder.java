/*
 * Generated binder that finds the city list, the cancel text and the search field in the
 * activity's view and casts each into its field. Clicks on cancel go to OnBtnClick through a
 * debouncing listener. Unbind nulls all three fields so the activity stops holding the views.
 */
package com.alvatix.homestay.ui.house;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.homestay.R;
import com.alvatix.homestay.widget.ClearEditText;

public class CitySearchActivity$$ViewBinder<T extends CitySearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.city_listview, "field 'city_listview'");
    target.city_listview = finder.castView(view, R.id.city_listview, "field 'city_listview'");
    view = finder.findRequiredView(source, R.id.txt_cancel, "field 'txt_cancel' and method 'OnBtnClick'");
    target.txt_cancel = finder.castView(view, R.id.txt_cancel, "field 'txt_cancel'");
    // Only the cancel view gets a listener, and the debouncing base class drops rapid repeat
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
  }

  @Override public void unbind(T target) {
    target.city_listview = null;
    target.txt_cancel = null;
    target.et_search = null;
  }
}
