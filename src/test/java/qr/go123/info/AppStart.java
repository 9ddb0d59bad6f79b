package qr.go123.info;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import qr.go123.info.helpers.constant.GlobalFunction;
import qr.go123.info.helpers.constant.Globalvar;

/**
 * The app's start, with Robolectric as its Android host; not a test, so the test run leaves it out.
 * mvn -q test -Dtest=AppStart [-Dlaunches=7] launches the app as Android would, once or N times,
 * each time as a new process: stored settings kept, Globalvar's fields back at their start values.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

  @Test
  public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    for (int launch = 1; launch <= Integer.getInteger("launches", 1); launch++) {
      newProcess();
      ShadowLog.clear();
      Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
      Activity screen = open(intent, "Launch " + launch + ":");
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
      open(shadowOf(screen).getNextStartedActivity(), "  then");
      System.out.println("  stored usage=" + GlobalFunction.getlocalcookieInt(app, "usage")
          + ", full-page ad shown: " + (adShown() ? "yes" : "no"));
    }
  }

  /** Globalvar's fields that the app changes, back at their start values as in a new process. */
  public static void newProcess() {
    Globalvar.DEBUG = false;
    Globalvar.showFullPage = true;
    Globalvar.showBanner = true;
    Globalvar.purchased_removal_ad = false;
    Globalvar.checked_payment = false;
    Globalvar.machine_id = "";
  }

  /** Whether the ad SDK stand-in reported showing an interstitial since the log was cleared. */
  public static boolean adShown() {
    return ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.contains("shown"));
  }

  private static Activity open(Intent intent, String label) throws ClassNotFoundException {
    Class<? extends Activity> screen =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    System.out.println(label + " " + screen.getSimpleName() + " opens");
    return Robolectric.buildActivity(screen, intent).setup().get();
  }
}
