// Stand-in for ViewAnimator (com.github.florent37:viewanimator, not served): chains of property
// animations on views; these are the start/stop listeners.
package com.github.florent37.viewanimator;

public interface AnimationListener {
    interface Start {
        void onStart();
    }

    interface Stop {
        void onStop();
    }
}
