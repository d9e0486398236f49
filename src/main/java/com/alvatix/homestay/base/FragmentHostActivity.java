/*
 * Asks CoreEngine for a fragment by name, copies all intent extras into its arguments through the
 * callback, and adds it over the content area tagged with that name.
 */
package com.alvatix.homestay.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alvatix.homestay.listener.PluginFragmentCallback;

/**
 * Shows the fragment named by extra "fragment"; all extras become its arguments.
 */
public class FragmentHostActivity extends ActionBarBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with an empty title; the fragment can set one later with changeTitle.
        setBackMode("返回", "");
        // Only on first creation; after recreation the fragment manager restores the fragment
        // itself, and adding it again would show two copies.
        if (savedInstanceState == null) {
            final Bundle extras = getIntent().getExtras();
            String name = extras.getString("fragment");
            Fragment fragment = app.mEngine.runPluginWithFragment(name, this, new PluginFragmentCallback() {
                @Override
                public void setArguments(Bundle arguments) {
                    arguments.putAll(extras);
                }
            });
            mFragmentManager.beginTransaction().add(android.R.id.content, fragment, name).commit();
        }
    }
}
