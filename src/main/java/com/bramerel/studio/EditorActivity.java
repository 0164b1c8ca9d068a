/*
 * Opens the editor on an image that arrives by one of three routes: a share intent carrying a
 * stream URI, a "wallpapers" action naming a bundled asset, or no action with a file path in the
 * "image" extra. Each route decodes a Bitmap, stores it in bitmap_main, copies it into a new
 * EditorFragment's public field and swaps that fragment into the root content view. Decode
 * failures are caught, so the activity then shows no fragment.
 */
package com.bramerel.studio;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.example.fragment.EditorFragment;
import com.example.utilities.AnalyticsApplication;
import com.example.utilities.BitmapScalingUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings("unused")
public class EditorActivity extends AppCompatActivity {

	@SuppressWarnings("unused")
	private Tracker mTracker;
	public Bitmap bitmap_main;
	FirebaseAnalytics mFirebaseAnalytics;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// The application object must be an AnalyticsApplication or this cast throws; the tracker
		// only records the share event below.
		mTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();
		mTracker.enableAdvertisingIdCollection(true);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String action = intent.getAction();

		if (action!=null){
			if (action.equals(Intent.ACTION_SEND)) {

				// Only shares that carry a stream URI are handled; any other share leaves the
				// screen without an editor fragment.
				if (bundle.containsKey(Intent.EXTRA_STREAM)) {

					mTracker.send(new HitBuilders.EventBuilder()
							.setCategory("Editor Activity")
							.setAction("From Share Menu to Editor")
							.build());


					handleSendImage(intent);
				}

			}else if (action.equals("wallpapers")){

				bitmap_main = null;
				String image = getIntent().getStringExtra("image");
				try {

					// A missing or undecodable asset yields null here, so getHeight throws and the
					// catch below only prints it.
					bitmap_main = getBitmapFromAsset(EditorActivity.this,"images_new/"+image);
					EditorFragment frag=new EditorFragment();

					// A 720-pixel-tall asset is stretched to exactly 1080x1920 whatever its width,
					// e.g. 405x720 becomes 1080x1920; other sizes pass through unscaled.
					if (bitmap_main.getHeight()==720){
						frag.bitmap_main = Bitmap.createScaledBitmap(bitmap_main,1080,1920,false);
					}else {
						frag.bitmap_main = bitmap_main;
					}
					setFragment(frag);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}else {
			bitmap_main = null;
			String image = getIntent().getStringExtra("image");
			// Reached when the intent has no action, as with the explicit intent ImagesActivity
			// builds; the extra is a filesystem path, not a URI string.
			Uri uri = Uri.fromFile(new File(image));
			try {

				bitmap_main = BitmapScalingUtil.bitmapFromUri(this, uri);
				EditorFragment frag=new EditorFragment();
				frag.bitmap_main = bitmap_main;
				setFragment(frag);

			} catch (Exception e) {
				e.printStackTrace();
			}


		}
	}


	/**
	 * Paths are relative to the assets folder; try-with-resources closes the stream, and a failed
	 * open returns null.
	 */
	public static Bitmap getBitmapFromAsset(Context context, String strName)
	{
		AssetManager assetManager = context.getAssets();

		Bitmap bitmap = null;
		try (InputStream in = assetManager.open(strName)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			// a missing asset yields null
		}

		return bitmap;
	}
	void handleSendImage(Intent intent) {
		Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
		if (imageUri != null) {
			try {
				bitmap_main = null;
				try {
					bitmap_main = BitmapScalingUtil.bitmapFromUri(this, imageUri);
					EditorFragment frag=new EditorFragment();
					frag.bitmap_main = bitmap_main;
					setFragment(frag);

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this,getResources().getString(R.string.wentwrong),Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {
				Toast.makeText(this,getResources().getString(R.string.wentwrong),Toast.LENGTH_LONG).show();
			}


		}

	}

	/**
	 * Replacing android.R.id.content keeps only the newest fragment at the root; commit is queued
	 * rather than run at once.
	 */
	protected void setFragment(Fragment fragment)
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(android.R.id.content, fragment);
		fragmentTransaction.commit();
	}
	
	


}
