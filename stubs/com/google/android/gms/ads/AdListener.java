// Stand-in for the Google ads SDK, which is not served here: no ad service is reached.
package com.google.android.gms.ads;

/** Callbacks of an ad; each does nothing unless overridden. */
public abstract class AdListener {
  public void onAdLoaded() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }

  public void onAdOpened() {
  }

  public void onAdLeftApplication() {
  }

  public void onAdClosed() {
  }
}
