/*
 * Drives SplashActivity on Robolectric's main looper, checking that each launch adds one to the
 * stored usage count, fades the logo over 1500 ms and opens HomeActivity 1500 ms later. The ad
 * tests check that a full-page ad shows on the sixth launch only while a network is active, and
 * that home opens in both cases. launch() builds the splash through resume and advances the looper
 * 1500 ms to collect the started intent.
 */
package qr.go123.info.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import qr.go123.info.AppStart;
import qr.go123.info.R;
import qr.go123.info.helpers.constant.GlobalFunction;
import qr.go123.info.ui.home.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

  private final Context app = RuntimeEnvironment.getApplication();

  @Before
  public void newProcess() {
    AppStart.newProcess();
    // adShown scans every "Ads" log entry, so without clearing the log an ad shown in an earlier
    // test would count here.
    ShadowLog.clear();
  }

  @Test
  public void startCountsTheLaunchFadesTheLogoAndOpensHomeAfterTheDelay() {
    // Only create runs, so the delayed start of home is still pending and nothing has been started
    // yet.
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
    assertEquals(1500, splash.findViewById(R.id.image_view_logo).getAnimation().getDuration());
    assertEquals(1, GlobalFunction.getlocalcookieInt(app, "usage"));
    assertNull(shadowOf(splash).getNextStartedActivity());
    ShadowLooper looper = shadowOf(Looper.getMainLooper());
    // The last scheduled task lies 1500 ms after the current uptime, which is the delay before
    // home opens.
    assertEquals(1500, looper.getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());

    looper.idleFor(Duration.ofMillis(1500));
    assertOpensHome(shadowOf(splash).getNextStartedActivity());
    assertTrue(splash.isFinishing());
    assertFalse(AppStart.adShown());
  }

  @Test
  public void fullPageAdIsShownOnTheSixthLaunchThenHomeOpens() {
    // This launch raises the stored count from 5 to 6, the first count at which ads show.
    GlobalFunction.setlocalcookieInt(app, "usage", 5);
    assertOpensHome(launch());
    assertTrue(AppStart.adShown());
  }

  @Test
  public void offlineTheAdFailsToLoadAndHomeStillOpens() {
    ConnectivityManager manager =
        (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // With no active network the ad fails to load, and home must still open.
    shadowOf(manager).setActiveNetworkInfo(null);
    GlobalFunction.setlocalcookieInt(app, "usage", 5);
    assertOpensHome(launch());
    assertFalse(AppStart.adShown());
  }

  private static Intent launch() {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    return shadowOf(splash).getNextStartedActivity();
  }

  private static void assertOpensHome(Intent intent) {
    assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
  }
}
