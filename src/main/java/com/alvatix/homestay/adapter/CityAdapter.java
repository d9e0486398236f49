package com.alvatix.homestay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvatix.homestay.EdusohoApp;
import com.alvatix.homestay.R;
import com.alvatix.homestay.adapter.base.ListBaseAdapter;
import com.alvatix.homestay.base.ActionBarBaseActivity;
import com.alvatix.homestay.models.bean.CityEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * City names grouped by sort letter (A–Z, then #). The rows are a sorted copy of the given list,
 * and the first row of each letter shows the letter as a header (txt_title) above the name
 * (txt_city).
 */
public class CityAdapter extends ListBaseAdapter<CityEntity> {
    public CityAdapter(Context context, int resource, ArrayList<CityEntity> list, ActionBarBaseActivity activity, EdusohoApp app) {
        super(context, resource);
        mList = sorted(list);
    }

    private static ArrayList<CityEntity> sorted(ArrayList<CityEntity> list) {
        ArrayList<CityEntity> copy = new ArrayList<>(list);
        Collections.sort(copy, new Comparator<CityEntity>() {
            @Override
            public int compare(CityEntity a, CityEntity b) {
                return letterOf(a) - letterOf(b);
            }
        });
        return copy;
    }

    /** The sort letter as a char; '#' and anything unknown sort after Z. */
    private static char letterOf(CityEntity entity) {
        String s = entity.getSortLetters();
        char c = s == null || s.length() == 0 ? '#' : Character.toUpperCase(s.charAt(0));
        return c >= 'A' && c <= 'Z' ? c : (char) ('Z' + 1);
    }

    public void updateListView(ArrayList<CityEntity> list) {
        mList = sorted(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(mResource, parent, false);
            holder = new ViewHolder();
            holder.txt_title = (TextView) findViewById(R.id.txt_title, convertView);
            holder.txt_city = (TextView) findViewById(R.id.txt_city, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CityEntity entity = mList.get(position);
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.txt_title.setVisibility(View.VISIBLE);
            holder.txt_title.setText(entity.getSortLetters());
        } else {
            holder.txt_title.setVisibility(View.GONE);
        }
        holder.txt_city.setText(entity.city);
        return convertView;
    }

    /** First row whose sort letter is sectionChar, or -1. */
    public int getPositionForSection(int sectionChar) {
        for (int i = 0; i < mList.size(); i++) {
            String s = mList.get(i).getSortLetters();
            if (s != null && s.length() > 0 && Character.toUpperCase(s.charAt(0)) == sectionChar) {
                return i;
            }
        }
        return -1;
    }

    /** The sort letter of the row, as a char. */
    public int getSectionForPosition(int position) {
        String s = mList.get(position).getSortLetters();
        return s == null || s.length() == 0 ? '#' : Character.toUpperCase(s.charAt(0));
    }

    class ViewHolder {
        TextView txt_title;
        TextView txt_city;
    }
}
