package com.albinmathew.transitions.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Stand-in for the fragment transitions library's entering side: no animation is played.
 */
public class FragmentTransition {

    public static FragmentTransition with(Fragment fragment) {
        return new FragmentTransition();
    }

    public FragmentTransition to(View toView) {
        return this;
    }

    public ExitFragmentTransition start(Bundle savedInstanceState) {
        return new ExitFragmentTransition();
    }
}
