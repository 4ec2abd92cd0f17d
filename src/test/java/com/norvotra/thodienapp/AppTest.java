package com.norvotra.thodienapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.norvotra.thodienapp.screen.detail_request.avt.DetailRequestAct;
import com.norvotra.thodienapp.screen.mechanic_profile.MechanicProfileActivity;

import org.robolectric.shadows.ShadowToast;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: the app runs under Robolectric from its manifest with the stand-in
 * server up on this machine; replies come back off the UI thread, so tests wait on the main
 * looper, bounded, for what they expect.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Sticky events outlive a test in EventBus's default instance, as they outlive a screen.
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
        server = new StubServer().start();
    }

    @After
    public void stopServer() {
        // The screens a test opened stop listening for events, as leaving them would.
        for (ActivityController<?> screen : SCREENS) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException e) {
                // A screen already gone, or one that fails on the way out, is left as it is.
            }
        }
        SCREENS.clear();
        if (server != null) server.stop();
    }

    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();

    /** Leaves a screen as the back button does, so that it stops listening for events. */
    protected static void close(Activity screen) {
        for (ActivityController<?> controller : SCREENS) {
            if (controller.get() == screen) {
                controller.pause().stop().destroy();
                SCREENS.remove(controller);
                return;
            }
        }
    }

    /** Recreates a screen as a rotation does, and returns the new one. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T recreate(T screen) {
        for (ActivityController<?> controller : SCREENS) {
            if (controller.get() == screen) return (T) controller.recreate().get();
        }
        throw new AssertionError("Not a screen this test opened: " + screen);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, failing after twenty seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("Timed out waiting for " + what);
    }

    /** Waits for the next activity the app starts; the system's permission prompt aside. */
    protected static Intent waitForStartedActivity(Activity from) {
        final Intent[] next = new Intent[1];
        waitFor("a started activity", () -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction());
        });
        return next[0];
    }

    /** Waits for the next of the app's own screens to be started; system screens it asks for aside. */
    protected static Intent waitForScreen(Activity from) {
        final Intent[] next = new Intent[1];
        waitFor("a screen of the app", () -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null
                    && next[0].getComponent().getPackageName().equals(app().getPackageName());
        });
        return next[0];
    }

    /** Starts the activity an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> clazz = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(clazz, intent).setup();
            SCREENS.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Types into a text field that the screen shows. */
    protected static void type(Activity activity, int id, String text) {
        TextView field = field(activity.getWindow().getDecorView(), id);
        if (field == null || !field.isShown()) throw new AssertionError("No field shown to type in: " + field);
        field.setText(text);
    }

    /** The text field with this id (a list's row may hold a plain text under the same id). */
    private static TextView field(View view, int id) {
        if (view.getId() == id && view instanceof android.widget.EditText) return (TextView) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            TextView found = field(((android.view.ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps a view, then lets the screen settle (ButterKnife drops a tap until the last one's settled). */
    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Taps where a view shows: the tap goes to it or to the nearest panel holding it that takes taps. */
    protected static void tap(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        click(target);
    }

    protected static void click(View view) {
        if (!view.isShown()) throw new AssertionError("A tap on what is not shown: " + view);
        if (!view.performClick()) throw new AssertionError("Nothing handles a tap on " + view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the short message the app shows. */
    protected static void waitForToast(String text) {
        try {
            waitFor("toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; the last toast was \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
    }

    /** Waits for the app's message dialog with the given text and taps its OK button. */
    protected static void waitForDialogAndConfirm(FragmentActivity activity, String text) {
        final View[] dialog = new View[1];
        waitFor("dialog \"" + text + "\"", () -> {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("MessageDialog");
            dialog[0] = fragment != null ? fragment.getView() : null;
            return dialog[0] != null && text.equals(((TextView) dialog[0].findViewById(R.id.tv_message)).getText().toString());
        });
        click(dialog[0].findViewById(R.id.btn_ok));
    }

    /** Waits for a dialog fragment of the screen to show, and returns its view. */
    protected static View waitForDialog(FragmentActivity activity, Class<?> dialog) {
        final View[] view = new View[1];
        waitFor(dialog.getSimpleName(), () -> {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(dialog.getSimpleName());
            view[0] = fragment != null ? fragment.getView() : null;
            return view[0] != null;
        });
        return view[0];
    }

    /** Taps the row of a list whose text is the given one. */
    protected static void clickRow(View root, int listId, String text) {
        click(row(root.findViewById(listId), text));
    }

    /** Lays a list out on a phone-sized screen, so that its rows exist as views. */
    protected static void layOut(android.support.v7.widget.RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    /** Waits for the row of a list that shows the given text, scrolling the list to find it. */
    protected static View row(android.support.v7.widget.RecyclerView list, String text) {
        final View[] row = new View[1];
        waitFor("a row \"" + text + "\"", () -> {
            for (int position = 0; position < Math.max(1, list.getAdapter().getItemCount()); position++) {
                list.scrollToPosition(position);
                layOut(list);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (hasText(list.getChildAt(i), text)) {
                        row[0] = list.getChildAt(i);
                        return true;
                    }
                }
            }
            return false;
        });
        return row[0];
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The manifest's launcher activity, started as the home screen starts it. */
    protected static Activity launchApp() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return launch(launcher);
    }

    /** Waits for the given screen of the app to be started, past any other started before it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T waitForScreen(Activity from, Class<T> screen) {
        final Intent[] next = new Intent[1];
        waitFor(screen.getSimpleName(), () -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null
                    && next[0].getComponent().getClassName().equals(screen.getName());
        });
        return (T) launch(next[0]);
    }

    /** Logs in from the program's start and returns the home screen it opens. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T logIn(String user, String password) {
        Activity login = startApp();
        type(login, R.id.login_ext_username, user);
        type(login, R.id.login_ext_password, password);
        click(login, R.id.login_button_login);
        return (T) launch(waitForScreen(login));
    }

    /** The own profile, as the home screen's avatar opens it. */
    protected static MechanicProfileActivity myProfile(Activity home) {
        click(home, R.id.img_avatar);
        return waitForScreen(home, MechanicProfileActivity.class);
    }

    /** Opens a tab of the home screen's bottom bar and returns the view of its page. */
    protected static View tab(FragmentActivity home, int position, Class<? extends Fragment> page) {
        click(((android.view.ViewGroup) home.findViewById(R.id.bottomBar)).getChildAt(position));
        return pageView(home, page);
    }

    /** Waits for the view of a page of the screen, and returns it. */
    protected static View pageView(FragmentActivity home, Class<? extends Fragment> page) {
        final View[] view = new View[1];
        waitFor(page.getSimpleName(), () -> {
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                if (page.isInstance(fragment)) view[0] = fragment.getView();
            }
            return view[0] != null;
        });
        return view[0];
    }

    /** A request's detail screen, opened as a row of the home screen's lists opens it. */
    protected static DetailRequestAct detail(Activity home, int issueId) {
        DetailRequestAct detail = launch(new Intent(home, DetailRequestAct.class).putExtra("issue_id", issueId));
        waitFor("request " + issueId, () -> !((TextView) detail.findViewById(R.id.tv_name)).getText().toString().isEmpty()
                || detail.isFinishing());
        return detail;
    }

    /** The screen the app opens first: login, unless an engineer is logged in. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startApp() {
        return (T) launch(waitForStartedActivity(launchApp()));
    }
}
