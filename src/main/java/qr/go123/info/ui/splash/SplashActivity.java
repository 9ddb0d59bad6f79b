/*
 * Shows a splash screen, then leads to HomeActivity, optionally via a full-screen ad. It first
 * copies the debug flag and numeric thresholds from string resources into shared Globalvar fields
 * and adds one to a stored usage count. It then fades in the logo and starts the ad. Every path
 * ends in goToMainPage: right away when full-page ads are off, when the ad fails to load, or when
 * it is closed. That call waits SPLASH_DELAY before opening the home screen and finishing this
 * one.
 */
package qr.go123.info.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import qr.go123.info.R;
import qr.go123.info.helpers.constant.GlobalFunction;
import qr.go123.info.helpers.constant.Globalvar;
import qr.go123.info.ui.home.HomeActivity;

public class SplashActivity extends AppCompatActivity {

    //Views
    private ImageView mImageViewLogo;

    /**
     * Serves both as the logo fade length and as the wait in goToMainPage, so each splash path
     * waits a further 1500 ms once it reaches goToMainPage.
     */
    private final int SPLASH_DELAY = 1500; //1.5 seconds

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // Debug mode is on whenever this resource string is non-empty, whatever text it holds.
        Globalvar.DEBUG=!getString(R.string.Debug).isEmpty();
        // Integer.parseInt throws NumberFormatException if a resource is not a plain integer,
        // which ends onCreate with an exception.
        Globalvar.SHOW_FULLSCREEN_ADS_THREASHOLD=Integer.parseInt(getString(R.string.SHOW_FULLSCREEN_ADS_THREASHOLD));
        Globalvar.SHOW_LOCAL_BANNER_THREASHOLD=Integer.parseInt(getString(R.string.SHOW_LOCAL_BANNER_THREASHOLD));
        Globalvar.PROMPT_TO_PURCHASE_THRESHOLD=Integer.parseInt(getString(R.string.PROMPT_TO_PURCHASE_THRESHOLD));

        if (Globalvar.DEBUG){Log.d("Splash oncreate Ads","Debug mode on!");}


        getWindow().setBackgroundDrawable(null);
        // Adds one to the persisted "usage" count each time the splash is created; a stored 4
        // becomes 5.
        GlobalFunction.setlocalcookieInt(this,"usage",GlobalFunction.getlocalcookieInt(this,"usage")+1);
        Globalvar.checked_payment=true;
        // Must run before animateLogo, which uses the view found here.
        initializeViews();
        animateLogo();
        initializeAd();
    }

    private void initializeAd(){
        if (Globalvar.DEBUG){Log.d("Splash Ads","initializeAd");}
        if (Globalvar.DEBUG){Log.d("Splash Ads","Globalvar.showFullPage="+Globalvar.showFullPage);}

        // Globalvar.showFullPage is read only after this call, and the debug logs print it before
        // and after.
        GlobalFunction.beforeads(this);

        if (Globalvar.DEBUG){Log.d("Splash Ads","Globalvar.showFullPage="+Globalvar.showFullPage);}
        MobileAds.initialize(this, getString(R.string.admob_app_id));


        if (Globalvar.showFullPage) {
            mInterstitialAd = new InterstitialAd(getApplicationContext());
            mInterstitialAd.setAdUnitId(getString(R.string.admob_test_interstitial_ad_unit_id));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (Globalvar.DEBUG) {
                        Log.d("Ads", "onAdLoaded");
                    }
                    // Shows the ad as soon as it loads; leaving the splash then waits for
                    // onAdClosed.
                    mInterstitialAd.show();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    if (Globalvar.DEBUG) {
                        Log.d("Ads", "onAdFailedToLoad");
                    }
                    // Without this fallback a failed load would leave the user on the splash
                    // screen.
                    goToMainPage();
                }

                @Override
                public void onAdOpened() {
                    if (Globalvar.DEBUG) {
                        Log.d("Ads", "onAdOpened");
                    }
                }


                @Override
                public void onAdLeftApplication() {
                    if (Globalvar.DEBUG) {
                        Log.d("Ads", "onAdLeftApplication");
                    }

                }

                @Override
                public void onAdClosed() {
                    if (Globalvar.DEBUG) {
                        Log.d("Ads", "onAdClosed");
                    }
                    goToMainPage();
                }
            });
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }else{
            goToMainPage();
        }

    }

    private void initializeViews() {
        mImageViewLogo = findViewById(R.id.image_view_logo);
    }


    private void goToMainPage() {
        if (Globalvar.DEBUG){Log.d("Ads","goToMainPage");}
        // finish() removes the splash from the back stack, so Back from the home screen does not
        // return here.
        new Handler().postDelayed(() -> {
            startActivity(new Intent(SplashActivity.this, HomeActivity.class));
            finish();
        }, SPLASH_DELAY);
    }

    private void animateLogo() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in_without_duration);
        // Overrides the animation's own duration so the fade lasts as long as SPLASH_DELAY.
        animation.setDuration(SPLASH_DELAY);
        mImageViewLogo.startAnimation(animation);
    }
}
