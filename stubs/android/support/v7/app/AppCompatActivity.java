/*
 * Stand-in for the support library's AppCompatActivity (com.android.support:appcompat-v7):
 * a FragmentActivity whose support action bar is the platform one.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
