/*
 * Stand-in for the support library's FragmentManager (com.android.support:support-v4):
 * attaches fragments to their activity, puts their views in their container, runs the
 * enter/exit view animations and moves each fragment to the activity's state.
 */
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

public class FragmentManager {

    private final FragmentActivity mActivity;
    private final ArrayList<Fragment> mAdded = new ArrayList<>();
    private int mState = Fragment.INITIALIZING;

    FragmentManager(FragmentActivity activity) {
        mActivity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        for (Fragment f : mAdded) {
            if (tag != null && tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    void replace(int containerId, Fragment fragment, int enterAnim, int exitAnim) {
        for (Fragment f : new ArrayList<>(mAdded)) {
            if (f.mContainerId == containerId) {
                remove(f, exitAnim);
            }
        }
        add(containerId, fragment, null, enterAnim);
    }

    void add(int containerId, Fragment fragment, String tag, int enterAnim) {
        fragment.mActivity = mActivity;
        fragment.mContainerId = containerId;
        fragment.mTag = tag;
        mAdded.add(fragment);
        fragment.onAttach(mActivity);
        // The state is set to CREATED with no onCreate call, where the library calls
        // onCreate(Bundle) after onAttach.
        fragment.mState = Fragment.CREATED;
        if (containerId != 0) {
            ViewGroup container = (ViewGroup) mActivity.findViewById(containerId);
            fragment.mView = fragment.onCreateView(mActivity.getLayoutInflater(), container, null);
            if (fragment.mView != null) {
                container.addView(fragment.mView);
                if (enterAnim != 0) {
                    fragment.mView.startAnimation(AnimationUtils.loadAnimation(mActivity, enterAnim));
                }
            }
        }
        moveToState(fragment, mState);
    }

    private void remove(Fragment fragment, int exitAnim) {
        moveToState(fragment, Fragment.INITIALIZING);
        mAdded.remove(fragment);
        View view = fragment.mView;
        if (view != null && view.getParent() != null) {
            if (exitAnim != 0) {
                // the container draws a view that is removed while animating until its animation ends
                view.startAnimation(AnimationUtils.loadAnimation(mActivity, exitAnim));
            }
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    void dispatch(int state) {
        mState = state;
        for (Fragment f : new ArrayList<>(mAdded)) {
            moveToState(f, state);
        }
    }

    private static void moveToState(Fragment f, int state) {
        while (f.mState < state) {
            f.mState++;
            if (f.mState == Fragment.STARTED) {
                f.onStart();
            } else if (f.mState == Fragment.RESUMED) {
                f.onResume();
            }
        }
        while (f.mState > state && f.mState > Fragment.INITIALIZING) {
            if (f.mState == Fragment.RESUMED) {
                f.onPause();
            } else if (f.mState == Fragment.STARTED) {
                f.onStop();
            } else {
                // Teardown here calls onDestroy and onDetach only; the library also calls
                // onDestroyView before them.
                f.onDestroy();
                f.onDetach();
            }
            f.mState--;
        }
    }
}
