// Stand-in for the Google ads SDK, which is not served here: no ad server is reached. An ad loads
// when the device has an active network connection and fails with the SDK's network error code
// otherwise; a shown ad is blank and closes at once. Callbacks come on the main thread, after
// loadAd or show returns.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

  private static final int ERROR_CODE_NETWORK_ERROR = 2;

  private final Context context;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private String adUnitId;
  private AdListener adListener = new AdListener() {};

  public InterstitialAd(Context context) {
    this.context = context;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd(AdRequest request) {
    ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = manager.getActiveNetworkInfo();
    if (network != null && network.isConnected()) {
      Log.i("Ads", "Interstitial ad loaded for " + adUnitId);
      mainHandler.post(adListener::onAdLoaded);
    } else {
      Log.i("Ads", "Interstitial ad failed to load: no network");
      mainHandler.post(() -> adListener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR));
    }
  }

  public void show() {
    Log.i("Ads", "Interstitial ad shown");
    mainHandler.post(() -> {
      adListener.onAdOpened();
      adListener.onAdClosed();
    });
  }
}
