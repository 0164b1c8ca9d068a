/*
 * Shows a pulsing splash image for four seconds while an interstitial ad loads, then opens
 * MainActivity. onResume builds and loads a fresh ad, and the delayed runnable reads it later, so
 * onResume must run before the delay ends. If the ad is ready it is shown and MainActivity opens
 * when it closes; otherwise MainActivity opens at once.
 */
package com.bramerel.studio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class SplashActivity extends AppCompatActivity {

    ImageView splash_image;
    Animation heart;
    /**
     * Created with the activity so it posts to the main thread's looper.
     */
    final Handler handler = new Handler();
    InterstitialAd mInterstitialAdEd;
    String mobileAds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        mobileAds =getResources().getString(R.string.admob_ads_id);
        MobileAds.initialize(this,mobileAds);

        splash_image = (ImageView)findViewById(R.id.welcome_img);
        heart=AnimationUtils.loadAnimation(this, R.anim.heartpulse);
        splash_image.setAnimation(heart);



        // The runnable fires 4000 ms after onCreate, by which time onResume has assigned
        // mInterstitialAdEd.
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                if (mInterstitialAdEd.isLoaded()) {
                    mInterstitialAdEd.show();

                    mInterstitialAdEd.setAdListener(new AdListener(){

                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(SplashActivity.this,MainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    });
                }
                else
                {
                    Intent intent = new Intent(SplashActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();

                }



            }

        }, 4000);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume replaces the ad object, so one that returns from the background starts
        // loading again.
        mInterstitialAdEd = new InterstitialAd(this);
        mInterstitialAdEd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdEd.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks stops the pending runnable from starting MainActivity after the
        // splash is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
