package com.talrerix.zmj;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talrerix.zmj.activity.LoginAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app in its host: the manifest's launcher activity under Robolectric, against the stand-in server
 * that runs already (README), printing what each screen that it reaches shows. Like a user it grants the
 * permissions, passes the guide, chooses the LAN server 127.0.0.1 on -Dstandin.port (8090), logs in as the
 * workface user gzm and walks the main shell's five tabs and the Mine tab's screens.
 * Not a test (no *Test name): run it with mvn -q -B test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    private static void show(String title, Activity screen) {
        StringBuilder shown = new StringBuilder("== " + title + " ==");
        texts(screen.getWindow().getDecorView(), shown);
        System.out.println(shown);
    }

    /** The text of each shown view, in layout order. */
    private static void texts(View view, StringBuilder shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            // as drawn: a password as dots
            CharSequence drawn = text.getTransformationMethod() == null ? text.getText()
                    : text.getTransformationMethod().getTransformation(text.getText(), text);
            shown.append("\n  ").append(drawn.toString().replace("\n", " / "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }

    /** Lets the screen load for a second. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that this one starts, once it does. */
    private static Activity next(Activity screen) throws Exception {
        final ShadowActivity shadow = shadowOf(screen);
        final Intent[] started = new Intent[1];
        if (!StandInTestBase.idleUntil(new StandInTestBase.Check() {
            public boolean done() {
                started[0] = shadow.getNextStartedActivity();
                return started[0] != null;
            }
        })) {
            throw new IllegalStateException(screen.getClass().getSimpleName() + " opened nothing");
        }
        return start(started[0]);
    }

    /** xUtils drops a click that comes within 300 ms of the one before. */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(350);
        view.performClick();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity skip = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ShadowActivity.PermissionsRequest asked = shadowOf(skip).getLastRequestedPermission();
        System.out.println("== " + skip.getClass().getSimpleName() + " asks for " + String.join(", ", asked.requestedPermissions) + ": granted ==");
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        skip.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);

        Activity guide = next(skip);
        show("GuideAty, page 1", guide);
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(4);
        show("GuideAty, page 5", guide);
        tap(guide.findViewById(R.id.txtv_guide_in));

        LoginAty login = (LoginAty) next(guide);
        show("LoginAty", login);
        tap(login.findViewById(R.id.tv_login_select_net_type));
        ShadowActivity.IntentForResult choice = shadowOf(login).getNextStartedActivityForResult();
        Activity net = start(choice.intent);
        net.findViewById(R.id.rb_select_net_type_local_net).performClick();
        type(net, R.id.firstIPfield, "127");
        type(net, R.id.secondIPfield, "0.");
        type(net, R.id.thirdIPfield, "0.");
        type(net, R.id.fourthIPfield, "1");
        type(net, R.id.portfield, System.getProperty("standin.port", "8090"));
        show("SelectNetTypeAty", net);
        tap(net.findViewById(R.id.btn_ok));
        shadowOf(login).receiveResult(choice.intent, shadowOf(net).getResultCode(), shadowOf(net).getResultIntent());
        // done with the server screen: the next started screen is the login's
        shadowOf(login).clearNextStartedActivities();
        type(login, R.id.tv_login_user_name, "gzm");
        type(login, R.id.tv_login_password, "123456");
        show("LoginAty, LAN server chosen", login);
        tap(login.findViewById(R.id.btn_login));

        Activity main = next(login);
        int[] tabs = {R.id.rdobtn_main_realtime, R.id.rdobtn_main_analysis, R.id.rdobtn_main_monitor,
                R.id.rdobtn_main_error, R.id.rdobtn_main_mine};
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            settle();
            show("MainAty, tab " + ((RadioButton) main.findViewById(tab)).getText(), main);
        }
        int[] rows = {R.id.rl_remote_control, R.id.rl_hide_module};
        for (int row : rows) {
            tap(main.findViewById(row));
            Activity screen = next(main);
            settle();
            show(screen.getClass().getSimpleName(), screen);
        }
    }
}
