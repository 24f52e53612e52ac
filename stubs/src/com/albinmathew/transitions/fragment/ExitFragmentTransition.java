package com.albinmathew.transitions.fragment;

/**
 * Stand-in for the fragment transitions library's exiting side: no animation is played.
 */
public class ExitFragmentTransition {

    public void startExitListening() {
    }
}
