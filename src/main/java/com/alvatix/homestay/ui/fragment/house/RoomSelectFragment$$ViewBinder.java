/*
 * Binds the fragment's mRecyclerView field to the view with id recylerview when bind runs.
 * findRequiredView fails if that view is absent from the source. unbind sets the field back to
 * null.
 */
package com.alvatix.homestay.ui.fragment.house;

import android.view.View;

import butterknife.ButterKnife;

import com.alvatix.homestay.R;
import com.alvatix.homestay.widget.recyclerview.RefreshRecyclerView;

public class RoomSelectFragment$$ViewBinder<T extends RoomSelectFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recylerview, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recylerview, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
