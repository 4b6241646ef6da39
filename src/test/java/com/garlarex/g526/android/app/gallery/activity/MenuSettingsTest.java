/*
 * Exercises the options menu and the settings screen. The menu test clicks each of the six items
 * by id and checks the intent, dialog or finish each one causes. Exiting must also finish another
 * activity that is paused, once it resumes, and a main activity started afterwards must run
 * normally. The settings test changes list preferences through their change listeners and checks
 * that the values reach AppSettings once the screen is torn down, that a new screen shows them,
 * and that restore brings back the defaults. It also checks that clearing temporary files deletes
 * a cached file, or shows a toast when the card is missing. The @After method resets the engine
 * and the storage state these tests change.
 */
package com.garlarex.g526.android.app.gallery.activity;

import static com.garlarex.g526.android.app.gallery.activity.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.Menu;
import android.widget.GridView;

import com.garlarex.g526.android.app.local.model.ImageCache;
import com.garlarex.imagebrowser.android.app.main.AppSettings;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuSettingsTest {

    /**
     * AppSettings and the emulated storage state are static across tests, so leaving engine 3 or a
     * removed card would break later tests.
     */
    @After
    public void defaults() {
        AppSettings.setSearchEngine(1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void menuItemsOpenTheirScreensAndExitFinishes() {
        MainActivity main = startMain();
        Menu menu = new RoboMenu(main);
        // Fills a RoboMenu directly from the activity. The count of 6 is what the app adds to it.
        main.onCreateOptionsMenu(menu);
        assertEquals(6, menu.size());
        // Clears intents started while the main screen came up, so each nextStarted below returns
        // the intent of a single click.
        nextStarted();

        shadowOf(main).clickMenuItem(0x7f0c0070);
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The first item reopens MainActivity with CLEAR_TOP set. Masking with that flag checks
        // the bit whatever other flags are also set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        shadowOf(main).clickMenuItem(0x7f0c0071);
        // This item starts no activity.
        assertNull(nextStarted());
        shadowOf(main).clickMenuItem(0x7f0c0072);
        assertEquals(AppSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        shadowOf(main).clickMenuItem(0x7f0c0073);
        assertEquals(HelpTipsActivity.class.getName(), nextStarted().getComponent().getClassName());
        shadowOf(main).clickMenuItem(0x7f0c0074);
        assertEquals("图片猎手 1.0", shadowOf(latestDialog()).getTitle().toString());

        // A second activity, left paused, is open elsewhere in the app when the exit is chosen.
        ActivityController<TabSeachActivity> other = Robolectric.buildActivity(TabSeachActivity.class).setup().pause();
        shadowOf(main).clickMenuItem(0x7f0c0075);
        assertEquals("真的要走吗?", shadowOf(latestDialog()).getTitle().toString());
        // Accepting the exit dialog finishes the main activity at once. The paused activity is
        // only seen finishing after it resumes.
        confirm();
        assertTrue(main.isFinishing());
        other.resume();
        assertTrue(other.get().isFinishing());

        // A main activity started after the exit must not be finishing, so the exit does not carry
        // over to new screens.
        MainActivity again = startMain();
        assertFalse(again.isFinishing());
        assertEquals(4, ((GridView) again.findViewById(R.id.tab_grid)).getAdapter().getCount());
        assertFalse(again.getLocalActivityManager().getCurrentActivity().isFinishing());
    }

    /**
     * Acts like a user's pick: the listener sees the new value first, and the value is stored only
     * if the listener returns true, as the preference framework does.
     */
    static void choose(ListPreference pref, String value) {
        if (pref.getOnPreferenceChangeListener().onPreferenceChange(pref, value)) {
            pref.setValue(value);
        }
    }

    @Test
    public void settingsAreShownSavedRestoredAndTemporaryFilesCleared() throws Exception {
        startMain();
        ActivityController<AppSettingActivity> controller = Robolectric.buildActivity(AppSettingActivity.class).setup();
        AppSettingActivity settings = controller.get();
        // The summaries start at the defaults: engine 1 shows Baidu, and columns shows 3.
        assertEquals("百度(Baidu)", settings.searchEngine.getSummary().toString());
        assertEquals("3列", settings.columns.getSummary().toString());

        choose(settings.searchEngine, "3");
        choose(settings.columns, "4");
        choose(((ListPreference) settings.findPreference("cfg_auto_play_duration")), "5000");
        assertEquals("必应(Bing)", settings.searchEngine.getSummary().toString());
        // The static settings are checked only after pause, stop and destroy. By then engine 3, 4
        // columns and 5000 ms must have reached AppSettings.
        controller.pause().stop().destroy();
        assertEquals(3, AppSettings.searchEngine);
        assertEquals(4, AppSettings.listColumns);
        assertEquals(5000, AppSettings.autoPlayDuration);

        controller = Robolectric.buildActivity(AppSettingActivity.class).setup();
        settings = controller.get();
        assertEquals("必应(Bing)", settings.searchEngine.getSummary().toString());

        Preference restore = settings.findPreference("cfg_restore");
        // The listener only opens a confirmation dialog. Confirm accepts it, and only then are the
        // defaults applied.
        restore.getOnPreferenceClickListener().onPreferenceClick(restore);
        confirm();
        // After restore the engine value is "1", the duration summary is "2秒" and tips are
        // checked. After the pause, AppSettings holds engine 1, 3 columns and 2000 ms.
        assertEquals("1", settings.searchEngine.getValue());
        assertEquals("2秒", ((ListPreference) settings.findPreference("cfg_auto_play_duration")).getSummary().toString());
        assertEquals(true, ((CheckBoxPreference) settings.findPreference("cfg_usetips")).isChecked());
        controller.pause();
        assertEquals(1, AppSettings.searchEngine);
        assertEquals(3, AppSettings.listColumns);
        assertEquals(2000, AppSettings.autoPlayDuration);

        // Writes a 1 KB file, named like a cache entry, into the img folder of the no-media path,
        // so the clear must find and delete it.
        File cached = new File(ImageCache.getNoMediaPath() + "/img/h-0123456789abcdef0123456789abcdefxx.png");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[1024]);
        out.close();
        Preference clear = settings.findPreference("cfg_clear_tmp");
        clear.getOnPreferenceClickListener().onPreferenceClick(clear);
        confirm();
        // The clear runs in the background. The wait ends when the toast reporting cleaned files
        // appears, and by then the file is gone and the toast reports freed space.
        waitFor(() -> ImageViewerTest.toast().startsWith("1.清理文件: "));
        assertTrue(!cached.exists());
        assertTrue(ImageViewerTest.toast(), ImageViewerTest.toast().contains("释放: "));

        // With the card removed, the click shows the missing-card toast at once and no
        // confirmation is needed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        clear.getOnPreferenceClickListener().onPreferenceClick(clear);
        assertEquals("SD卡没有找到!", ImageViewerTest.toast());
    }
}
