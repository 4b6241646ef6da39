/*
 * Starts the main activity and checks its four tab titles and that the search tab shows first. It
 * prints the visible texts, saves a PNG of the window, then taps each tab from last to first and
 * checks which activity and view each one shows. It ends by pressing Back twice: the first press
 * gives a toast, the second finishes the activity, and the thread that timed the presses must
 * stop. Other tests reuse `texts`, a depth-first walk that collects visible texts, and `tap`,
 * which sends a touch down and up and then runs the main looper.
 */
package com.garlarex.g526.android.app.gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import com.garlarex.imagebrowser.android.app.main.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/**
 * The program's start, as README's start command runs it: prints the tab titles and the texts of
 * the screen that shows, and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityStartTest extends AppTestSupport {

    /**
     * Visits a parent before its children, so texts come out in layout order. A view is skipped if
     * it is hidden or has empty text, and isShown also checks ancestors, so a TextView inside a
     * gone parent adds nothing.
     */
    static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static void tap(View view) {
        // A real down/up pair at (1,1) in the view's own coordinates, so the view's touch handling
        // runs as it would on a device instead of being bypassed by performClick.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs the work the click posts to the main thread before the caller checks its result.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startsWithFourTabsAndEachTabShowsItsScreen() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Runs work posted during setup, so the tab grid and the current tab are in place before
        // they are read.
        ShadowLooper.idleMainLooper();
        GridView tabs = (GridView) main.findViewById(R.id.tab_grid);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
            // Asks the adapter for a new view at each position instead of reading the grid's
            // children, so titles are found even for cells the grid has not laid out.
            titles.add(((TextView) tabs.getAdapter().getView(i, null, tabs).findViewById(R.id.tab_title)).getText().toString());
        }
        assertEquals("[搜索(百度), 目录, 收藏夹, 专辑]", titles.toString());
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof TabSeachActivity);

        List<String> screen = new ArrayList<String>();
        texts(main.getWindow().getDecorView(), screen);
        System.out.println("Tabs: " + titles);
        System.out.println("Screen: " + screen);
        View decor = main.getWindow().getDecorView();
        // A decor view that was never measured has width or height 0, which createBitmap rejects,
        // so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path: the file goes under target in the working directory, and that directory
        // must exist or the stream throws.
        FileOutputStream png = new FileOutputStream(new File("target/start.png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        png.close();

        Class[] screens = { TabSeachActivity.class, TabCategoryActivity.class, TabLocalstorageActivity.class,
                TabThumbActivity.class };
        // The search tab, index 0, is showing, so going from the last tab to the first makes every
        // tap a real switch and ends back on search.
        for (int i = screens.length - 1; i >= 0; i--) {
            tap(tabs.getAdapter().getView(i, null, tabs));
            Activity current = main.getLocalActivityManager().getCurrentActivity();
            assertEquals(screens[i], current.getClass());
            ViewGroup container = (ViewGroup) main.findViewById(R.id.tab_container);
            // The container's first child must be the current tab's decor view, which shows the
            // tab's window was placed in the host layout.
            assertEquals(current.getWindow().getDecorView(), container.getChildAt(0));
            if (current instanceof TabLocalstorageActivity) {
                // lets the favourites' scan thread end within this test
                FavouritesTest.position((TabLocalstorageActivity) current, "");
            }
        }

        // Records the threads that exist before the Back presses, so only threads started by the
        // presses are joined below.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // The first press is consumed and only warns. The activity keeps running until a second
        // press comes.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        // the thread that timed the Back presses ends once the interval is over
        ShadowLooper.idleMainLooper(AppSettings.exitIntervalMillis, TimeUnit.MILLISECONDS);
        // Only new threads named "doTask" are joined, and each must end within 5 seconds.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().equals("doTask")) {
                thread.join(5000);
                assertFalse(thread.isAlive());
            }
        }
    }
}
