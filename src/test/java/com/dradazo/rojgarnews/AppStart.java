package com.dradazo.rojgarnews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (see README), not one of the tests: with the job-portal stand-in running, it opens the
 * launcher activity as a user would, follows the screens that it opens, and prints what the screen
 * shows. With -Dname, -Dmobile and -Demail it fills in the registration form and sends it.
 */
public class AppStart extends PortalTest {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name;
        Activity screen = open(launch.setClassName(app, launcher));
        if (screen.findViewById(R.id.btn_login) != null && System.getProperty("name") != null) {
            ((TextView) screen.findViewById(R.id.edt_name)).setText(System.getProperty("name"));
            ((TextView) screen.findViewById(R.id.edt_mobile)).setText(System.getProperty("mobile", ""));
            ((TextView) screen.findViewById(R.id.edt_email_address)).setText(System.getProperty("email", ""));
            screen.findViewById(R.id.btn_login).performClick();
            settle(screen);
            if (screen.isFinishing()) {
                screen = open(shadowOf(screen).getNextStartedActivity());
            }
        }
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + screen.getTitle());
        print(texts(screen.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== alert");
            print(texts(dialog.getWindow().getDecorView()));
        }
    }

    /** Starts the activity, and the next one in its place when it finishes, as Android does. */
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(activity);
        return activity.isFinishing() ? open(shadowOf(activity).getNextStartedActivity()) : activity;
    }

    /** Waits until the screen has stopped changing as the server's answers arrive. */
    private static void settle(Activity activity) throws InterruptedException {
        List<String> last = null;
        for (int same = 0, round = 0; same < 5 && round < 100; round++) {
            idle();
            Thread.sleep(100);
            List<String> now = texts(activity.getWindow().getDecorView());
            same = now.equals(last) ? same + 1 : 0;
            last = now;
        }
    }

    private static void print(List<String> texts) {
        for (String text : texts) {
            if (!text.isEmpty()) {
                System.out.println(text);
            }
        }
    }
}
