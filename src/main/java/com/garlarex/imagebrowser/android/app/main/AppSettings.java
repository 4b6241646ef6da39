/*
 * Holds app-wide settings as static fields that any code reads and writes without an instance.
 * init runs at startup. initScreen measures the display, derives the thumbnail size and then calls
 * loadPrefs. loadPrefs rereads the stored preferences only while prefsPending is set, and clears
 * it. save sets prefsPending and reloads at once, and each setter writes one field plus its
 * preference. loadPrefs derives BitmapLoader.maxBytes from the screen sides, so that value depends
 * on initScreen having run first.
 */
package com.garlarex.imagebrowser.android.app.main;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.app.l1l.tip.TipType;
import com.garlarex.g526.android.filecache.BitmapLoader;
import com.garlarex.g526.android.app.local.source.SizeFilter;
import com.garlarex.g526.android.common.SdCardUtil;

public class AppSettings extends SizeFilter
{

    static ClassLogger LOG = new ClassLogger(AppSettings.class);
    public static int screenShortSide;

    public AppSettings()
    {
    }

    private static int readIntPref(SharedPreferences prefs, String key, int defaultValue)
    {
        // Preferences hold these numbers as strings, so the default is turned into a string and
        // the result is parsed; a stored non-numeric value makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(prefs.getString(key, defaultValue + ""));
    }

    /**
     * Runs once when the application starts, before any screen.
     */
    public static void init(ImageApplication app)
    {
        application = app;
        SdCardUtil.init(app);
        channelInfo.prefix = app.getPackageName();
        try
        {
            // If the package is not found, the error is only logged and appVersion.name keeps its
            // earlier value.
            appVersion.name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            LOG.error("" + e, e);
        }
        app.refresh();
        TipType.loadState();
    }

    public static String getSearchEngineName()
    {
        // Codes 1 to 3 each map to a fixed label; any other value gives an empty string.
        switch (searchEngine)
        {
        case 1:
            return "(\u767E\u5EA6)";
        case 2:
            return "(\u8C37\u6B4C)";
        case 3:
            return "(\u5FC5\u5E94)";
        default:
            return "";
        }
    }

    /**
     * Reads the preferences again, so that changes made on the settings screen take effect.
     */
    public static void save()
    {
        prefsPending = true;
        loadPrefs();
    }

    public static ImageApplication getApplication()
    {
        return (ImageApplication)application;
    }

    public static void setSearchEngine(int engine)
    {
        searchEngine = engine;
        // Stored as a string so that loadPrefs can read it back through readIntPref.
        SdCardUtil.getPreferences().edit().putString("cfg_search_engine", "" + engine).commit();
    }

    public static void initScreen(Activity activity)
    {
        needsRefresh = false;
        SdCardUtil.init(activity);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenShortSide = Math.min(displaymetrics.widthPixels, displaymetrics.heightPixels);
        screenLongSide = Math.max(displaymetrics.widthPixels, displaymetrics.heightPixels);
        // thumbnails use half of the short screen side, at least 240 pixels
        int side;
        // For example, a 480x800 display gives side 480 and thumbnails 240 wide by 288 high at
        // imageScale 1.2; a 200-pixel short side is raised to 240, giving 120x144.
        if (Math.min(displaymetrics.widthPixels, displaymetrics.heightPixels) >= 240)
            side = Math.min(displaymetrics.widthPixels, displaymetrics.heightPixels);
        else
            side = 240;
        int thumbWidth = side / 2;
        thumbSize = new Point(thumbWidth, (int)(thumbWidth * imageScale));
        Rect rect = new Rect();
        // statusBarTop is taken as the top of the visible window frame of the decor view.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        statusBarTop = rect.top;
        // This comes after the screen sides are set, because loadPrefs uses them to compute
        // BitmapLoader.maxBytes.
        loadPrefs();
    }

    public static void setSearchImgSize(String size)
    {
        sizeFilter = size;
        SdCardUtil.getPreferences().edit().putString("cfg_search_imgsize", size).commit();
    }

    public static void loadPrefs()
    {
        // Skipped unless prefsPending is set, so repeated initScreen calls do not reread
        // preferences; save sets the flag to force a reread.
        if (prefsPending)
        {
            prefsPending = false;
            SharedPreferences sharedpreferences = SdCardUtil.getPreferences();
            listColumns = readIntPref(sharedpreferences, "view.default.imglist.columns", 3);
            listStyle = readIntPref(sharedpreferences, "view.default.imglist.style", 3);
            clearMediaLib = sharedpreferences.getBoolean("cfg_clear_medialib", false);
            sizeFilter = sharedpreferences.getString("cfg_search_imgsize", "all");
            autoPlayDuration = readIntPref(sharedpreferences, "cfg_auto_play_duration", 2000);
            historyCount = readIntPref(sharedpreferences, "cfg_search_history_count", 5);
            imageSwitchStyle = readIntPref(sharedpreferences, "cfg_image_switch_style", 1);
            // The preference default of 4.0 applies on every read; the field's initial 2.0 holds
            // only until loadPrefs first runs.
            maxImageRatio = Float.parseFloat(sharedpreferences.getString("cfg_max_image_radio", "4.0"));
            // For example, a 480x800 screen at the ratio 4.0 gives 480*800*4 = 1,536,000.
            BitmapLoader.maxBytes = (int)((float)(screenShortSide * screenLongSide) * maxImageRatio);
            searchEngine = readIntPref(sharedpreferences, "cfg_search_engine", 1);
            useTips = sharedpreferences.getBoolean("cfg_usetips", true);
            wifiOnly = sharedpreferences.getBoolean("cfg_wifi_only", false);
        }
    }

    /**
     * Height-to-width factor for thumbnails, used by initScreen.
     */
    public static float imageScale = 1.2F;
    public static int listColumns = 3;
    public static int gridColumns = 4;
    public static int imageColumns = 3;
    public static boolean debugMode = false;
    public static int loadDelay = 3000;
    /**
     * Overwritten by loadPrefs from "cfg_search_history_count" and read as KeywordsHistory's cap.
     */
    public static int historyCount = 5;
    /**
     * Read as SimilarWordsHistory's cap and, in SearchHistory.addItem, as the save limit for every
     * history.
     */
    public static int similarWordsCount = 6;
    public static int listStyle = 3;
    public static boolean needsRefresh = false;
    public static boolean fullScreen = false;
    public static boolean clearMediaLib = false;
    public static boolean exitOnBack = false;
    public static int autoPlayDuration = 2000;
    public static int minDisplaySize = 230;
    public static int imageSwitchStyle = 1;
    public static int maxThumbCount = 50;
    /**
     * True until the first loadPrefs reads the preferences; save sets it again.
     */
    public static boolean prefsPending = true;
    /**
     * initScreen replaces this, so 160x120 holds only before that call.
     */
    public static Point thumbSize = new Point(160, 120);
    public static float maxImageRatio = 2.0F;
    public static int screenLongSide;
    public static int searchEngine = 1;
    public static int retryCount = 2;
    public static int requestTimeout = 15000;
    public static int statusBarTop;
    public static boolean autoUpdate = false;
    public static boolean showDebugInfo = false;
    public static boolean useTips = true;
    public static boolean wifiOnly = false;
    public static String lastStatusValue;
    public static int exitIntervalMillis = 2000;
    public static int minFreeSpaceMb = 10;
    public static int defaultButtonAlpha = 200;
    /**
     * 2 records every loaded web image in the image table; other values only those not cached yet.
     */
    public static int storeMode = 1;
    public static long flushInterval = 10000L;
    public static boolean serviceRunning = false;
    public static boolean localChanged = false;
    public static boolean needsUpgrade = false;
    public static boolean useLimit = false;
    /**
     * 0 offline, 1 WIFI, 2 other network; set by ImageApplication.refresh.
     */
    public static int networkType = 0;
    public static String defaultTipKey = "1.1";
    public static ChannelInfo channelInfo = new ChannelInfo();
    public static AppVersion appVersion = new AppVersion();

}
