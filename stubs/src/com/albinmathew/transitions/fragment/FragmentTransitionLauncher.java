package com.albinmathew.transitions.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Stand-in for the fragment transitions library, which no registry serves: no animation is played.
 */
public class FragmentTransitionLauncher {

    public static FragmentTransitionLauncher with(Context context) {
        return new FragmentTransitionLauncher();
    }

    public FragmentTransitionLauncher image(Bitmap bitmap) {
        return this;
    }

    public FragmentTransitionLauncher from(View view) {
        return this;
    }

    public void prepare(Fragment toFragment) {
    }
}
