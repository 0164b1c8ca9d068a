/*
 * Stand-in for the support library's Fragment (com.android.support:support-v4), which no
 * registry here serves. Part of an own small fragment host (with FragmentActivity,
 * FragmentManager, FragmentTransaction); only the members this app and Glide 3.7 call.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int STARTED = 2;
    static final int RESUMED = 3;

    FragmentActivity mActivity;
    int mState = INITIALIZING;
    int mContainerId;
    String mTag;
    View mView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onAttach(Activity activity) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onLowMemory() {
    }

    public final FragmentActivity getActivity() {
        return mActivity;
    }

    public Context getContext() {
        return mActivity;
    }

    /**
     * Always null in this stub; the library returns the enclosing fragment of a nested fragment.
     */
    public final Fragment getParentFragment() {
        return null;
    }

    /**
     * Before attachment this throws NullPointerException here, where the library throws
     * IllegalStateException.
     */
    public final Resources getResources() {
        return mActivity.getResources();
    }

    public final String getString(int resId) {
        return mActivity.getString(resId);
    }

    public void startActivity(Intent intent) {
        mActivity.startActivity(intent);
    }
}
