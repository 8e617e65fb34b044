/*
 * Hosts exactly one ParentFragment, built from the intent's fragment class name and bundle extras,
 * inside the activity_host layout. onCreate either adds a new ParentFragment or, after recreation,
 * re-attaches the instance the fragment manager still holds under the same tag, and keeps it in
 * parentFragment. onBackPressed asks that fragment first, and getContainer serves the container
 * view from a lazily built cache.
 */
package io.github.fensalio.pirate.app.activity;

import android.os.Bundle;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import app.ResourceIds;
import pirate.app.main.core.base.ParentFragment;
import pirate.app.main.core.base.activity.BaseActivity;
import pirate.app.main.core.module.navigation.back.HandleBackPress;

import io.github.fensalio.pirate.R;

import java.util.HashMap;

import androidx.fragment.app.FragmentTransaction;

/**
 * This activity can host only one parent fragment instance.
 */
public final class HostActivity extends BaseActivity {
    public ParentFragment parentFragment;
    public HashMap viewCache;

    @Override
    public View getContainer() {
        // The cache is keyed by the resource id. A null lookup is stored as null, so the next call
        // repeats findViewById.
        int container = ResourceIds.container;
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(container);
        if (view == null) {
            view = findViewById(container);
            viewCache.put(container, view);
        }
        // The cast requires the container view to be a CoordinatorLayout, or this throws
        // ClassCastException.
        return (CoordinatorLayout) view;
    }

    @Override
    public void onBackPressed() {
        HandleBackPress handle = parentFragment instanceof HandleBackPress
                ? (HandleBackPress) parentFragment
                : null;
        // Only a HandleBackPress fragment that returns true consumes the press. Otherwise the
        // activity hands off to ActivityUtils.finishTransition, and overridePendingTransition(0,
        // 0) suppresses the window animation.
        if (handle == null || !handle.handleBackPress()) {
            ActivityUtils.finishTransition(this);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host);

        String firstFragmentClassName = getIntent().getStringExtra("extra_first_fragment_class_name");
        // The first fragment's class name is mandatory: the activity cannot start without it. The
        // bundle extra may be absent.
        if (firstFragmentClassName == null) {
            throw new NullPointerException();
        }
        Bundle firstFragmentBundle = getIntent().getBundleExtra("extra_first_fragment_bundle");

        // The class name doubles as the fragment tag, so a recreated activity finds the instance
        // it added before instead of stacking a second one.
        String tag = ParentFragment.class.getName();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        ParentFragment internal = fragment instanceof ParentFragment ? (ParentFragment) fragment : null;
        FragmentTransaction transaction;
        if (internal == null) {
            parentFragment = ParentFragment.newInstance(firstFragmentClassName, firstFragmentBundle);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, parentFragment, tag);
        } else {
            parentFragment = internal;
            transaction = getSupportFragmentManager().beginTransaction();
            // Attaching the existing instance keeps its state. Adding it again would duplicate it
            // in the container.
            transaction.attach(parentFragment);
        }
        transaction.commit();
    }

    @Override
    public ParentFragment getParentFragment() {
        return parentFragment;
    }
}
