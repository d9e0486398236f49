/*
 * Keeps lists in one SharedPreferences file opened by the constructor. setDataList turns any list
 * into JSON under a key, getDataList reads that JSON back as strings, and delDataList empties the
 * whole file. Writes go through apply, so they are queued to disk and not finished when the method
 * returns.
 */
package com.alvatix.homestay.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores string lists as JSON in a SharedPreferences file.
 */
public class ListDataSave {
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public ListDataSave(Context context, String preferenceName) {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public <T> void setDataList(String tag, List<T> datalist) {
        preferences.edit().putString(tag, gson.toJson(datalist)).apply();
    }

    /** Never null; empty when nothing is stored. */
    public ArrayList<String> getDataList(String tag) {
        String json = preferences.getString(tag, null);
        if (json == null) {
            return new ArrayList<>();
        }
        // The read always asks Gson for an ArrayList of String, whatever element type was passed
        // to setDataList.
        return gson.fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public void delDataList(Context context) {
        // Clears every key in this preferences file, not only one tag.
        preferences.edit().clear().apply();
    }
}
