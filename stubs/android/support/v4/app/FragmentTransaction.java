/*
 * Stand-in for the support library's FragmentTransaction (com.android.support:support-v4):
 * one replace or add, run on the main thread after the caller returns, as a commit is.
 */
package android.support.v4.app;

import android.os.Handler;
import android.os.Looper;

public class FragmentTransaction implements Runnable {

    private final FragmentManager mManager;
    private int mEnterAnim;
    private int mExitAnim;
    private int mContainerId;
    private Fragment mFragment;
    private String mTag;
    private boolean mReplace;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        mEnterAnim = enter;
        mExitAnim = exit;
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        mContainerId = containerViewId;
        mFragment = fragment;
        mReplace = true;
        return this;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        mFragment = fragment;
        mTag = tag;
        return this;
    }

    public int commit() {
        new Handler(Looper.getMainLooper()).post(this);
        // Always 0 here; the library returns a negative number for a transaction that is not on
        // the back stack.
        return 0;
    }

    public int commitAllowingStateLoss() {
        return commit();
    }

    @Override
    public void run() {
        if (mReplace) {
            mManager.replace(mContainerId, mFragment, mEnterAnim, mExitAnim);
        } else {
            mManager.add(0, mFragment, mTag, 0);
        }
    }
}
