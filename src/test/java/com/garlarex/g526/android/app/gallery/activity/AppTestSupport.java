package com.garlarex.g526.android.app.gallery.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.util.ArrayList;
import java.util.List;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import replacement.WebServer;

/**
 * What the app's tests share: the replacement web server (run for each test class that extends
 * this), the program's start, waiting for the loader threads, and the screens that the app started.
 */
public abstract class AppTestSupport {

    /**
     * One server per test class, started before its first test and stopped after its last.
     */
    protected static WebServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new WebServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 400 rounds with a 50 ms sleep give the 20 seconds. The looper is idled before every
        // check so results posted by loader threads are delivered.
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("condition not reached");
    }

    static Intent nextStarted() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts, as the system would, the screen that the app asked for last. */
    static <T extends Activity> T startNext(Class<T> cls) {
        Intent intent = nextStarted();
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // taken only once. A null or different screen fails the test.
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            fail("not started: " + cls.getName() + ", but " + intent);
        }
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses OK on the dialog that shows. */
    static void confirm() {
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Long-presses an item of the list: builds its context menu and picks the item with that title. */
    static List<String> contextMenu(Activity activity, AdapterView list, int position, String choice) {
        // The position doubles as the row id.
        AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(list, position, position);
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        activity.onCreateContextMenu(menu, list, info);
        List<String> titles = new ArrayList<String>();
        // Every title is collected. When choice is null or matches no title, nothing is picked.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            titles.add(item.getTitle().toString());
            if (item.getTitle().toString().equals(choice)) {
                // setMenuInfo is not public, so it is called by reflection. The activity reads the
                // long-pressed position from it.
                ReflectionHelpers.callInstanceMethod(item, "setMenuInfo",
                        ClassParameter.from(ContextMenu.ContextMenuInfo.class, info));
                activity.onContextItemSelected(item);
                ShadowLooper.idleMainLooper();
            }
        }
        return titles;
    }

    static void tap(View view) {
        // A down and an up at the same point let the view handle a click.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Lays out the grid's items up to the given count, as scrolling to them would. */
    static void showItems(GridView grid, int count) {
        // The loop stops at the adapter's count, so a larger count is harmless.
        for (int i = 0; i < count && i < grid.getAdapter().getCount(); i++) {
            grid.getAdapter().getView(i, null, grid);
        }
    }
}
