/*
 * Maps the simple class name of each listed fragment class to that class, and creates a fresh
 * instance on request. The static block fills the shared map once, when the class loads.
 * runPluginWithFragment then looks the name up, builds the class through its no-argument
 * constructor and attaches an argument Bundle that the optional callback may fill first.
 */
package com.alvatix.homestay.core;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alvatix.homestay.listener.PluginFragmentCallback;
import com.alvatix.homestay.ui.fragment.CollectFragment;
import com.alvatix.homestay.ui.fragment.EventFragment;
import com.alvatix.homestay.ui.fragment.HouseFragment;
import com.alvatix.homestay.ui.fragment.MineFragment;
import com.alvatix.homestay.ui.fragment.TripFragment;
import com.alvatix.homestay.ui.fragment.account.AboutFragment;
import com.alvatix.homestay.ui.fragment.account.AdviceFragment;
import com.alvatix.homestay.ui.fragment.account.BankAddFragment;
import com.alvatix.homestay.ui.fragment.account.ChangePhoneFragment;
import com.alvatix.homestay.ui.fragment.account.ForgetFragment;
import com.alvatix.homestay.ui.fragment.account.InvateCodeFragment;
import com.alvatix.homestay.ui.fragment.account.MingXiFragment;
import com.alvatix.homestay.ui.fragment.account.ModifyInfoFragment;
import com.alvatix.homestay.ui.fragment.account.PlatformFragment;
import com.alvatix.homestay.ui.fragment.account.ProblemDetailsFragment;
import com.alvatix.homestay.ui.fragment.account.RechargeFragment;
import com.alvatix.homestay.ui.fragment.account.VIPFragment;
import com.alvatix.homestay.ui.fragment.house.ReviewFragment;
import com.alvatix.homestay.ui.fragment.house.RoomSelectFragment;
import com.alvatix.homestay.ui.fragment.trip.TripHistoryFragment;

import java.util.HashMap;

/**
 * Builds fragments by simple class name from a fixed registry.
 */
public class CoreEngine {
    /**
     * Shared by every CoreEngine instance and written only in the static block, so lookups read a
     * map that no longer changes. Keys are simple names, so two listed classes with the same
     * simple name in different packages would leave only the later one.
     */
    private static final HashMap<String, Class<? extends Fragment>> FRAGMENTS = new HashMap<>();

    static {
        Class<?>[] classes = {
                CollectFragment.class,
                EventFragment.class,
                HouseFragment.class,
                MineFragment.class,
                TripFragment.class,
                AboutFragment.class,
                AdviceFragment.class,
                BankAddFragment.class,
                ChangePhoneFragment.class,
                ForgetFragment.class,
                InvateCodeFragment.class,
                MingXiFragment.class,
                ModifyInfoFragment.class,
                PlatformFragment.class,
                ProblemDetailsFragment.class,
                RechargeFragment.class,
                VIPFragment.class,
                ReviewFragment.class,
                RoomSelectFragment.class,
                TripHistoryFragment.class,
        };
        // asSubclass throws ClassCastException for an entry that is not a Fragment subclass, and
        // that makes the class fail to load. A new fragment becomes reachable only once its class
        // is added to the array above.
        for (Class<?> c : classes) {
            FRAGMENTS.put(c.getSimpleName(), c.asSubclass(Fragment.class));
        }
    }

    /**
     * The callback may fill the arguments; they are set once, before the fragment is returned.
     */
    public Fragment runPluginWithFragment(String name, Activity activity, PluginFragmentCallback callback) {
        Class<? extends Fragment> cls = FRAGMENTS.get(name);
        // An unlisted name, or a name given with its package, finds nothing and fails here instead
        // of returning null.
        if (cls == null) {
            throw new IllegalArgumentException("Unknown fragment: " + name);
        }
        Fragment fragment;
        try {
            // newInstance needs an accessible no-argument constructor; any failure is rethrown
            // unchecked with the name attached.
            fragment = cls.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Cannot create fragment " + name, e);
        }
        Bundle bundle = new Bundle();
        if (callback != null) {
            callback.setArguments(bundle);
        }
        // The Bundle is attached even without a callback, so the fragment always gets non-null
        // arguments, which are empty in that case.
        fragment.setArguments(bundle);
        return fragment;
    }
}
