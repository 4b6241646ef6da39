/*
 * Picks which usage tip to show in an activity and keeps each tip's counters in the enum
 * constants, saved to an XML properties file. findTipFor walks the constants in declaration order
 * and returns the first one whose activity class fits, whose event pattern accepts the intent's
 * EVENT_TYPE extra, and whose timing rules allow it; showing a tip stamps its own time and that of
 * its group. markUsed and markDismissed change one tip and then save all of them. loadState
 * restores the saved values and resets the start clock that minDelayMs is measured from.
 */
package com.garlarex.g526.android.app.l1l.tip;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.app.gallery.activity.ImageActivity;
import com.garlarex.g526.android.app.gallery.activity.ImageListActivity;
import com.garlarex.g526.android.app.gallery.activity.ImageWebViewActivity;
import com.garlarex.imagebrowser.android.app.main.AppSettings;
import com.garlarex.imagebrowser.android.app.main.NetworkUtil;
import com.garlarex.g526.android.app.local.model.ImageCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public enum TipType {
   TIP_IMGLIST_SIMLILAR_SEARCH(true, 0L, "5.2", ImageListActivity.class, 1, new String[]{"!^E_ITEM_CATEGORY"}),
   TIP_IMALIST_CLICK_SEACHER_ICON(300000L, "5.3", ImageListActivity.class, 2, new String[]{"E_NET_SEARCH_ONLINE", "E_NET_SEARCH_HOT_WORD", "E_NET_SEARCH_HISTORY_WORD", "E_NET_SEARCH_SIMILAR"}),
   TIP_IMALIST_CLICK_SEACHER_TITLE(300000L, "5.3", ImageListActivity.class, 2, new String[]{"E_NET_SEARCH_ONLINE", "E_NET_SEARCH_HOT_WORD", "E_NET_SEARCH_HISTORY_WORD", "E_NET_SEARCH_SIMILAR"}),
   TIP_IMALIST_CLICK_SEACHER_KEYWORD(300000L, "5.3", ImageListActivity.class, 2, new String[]{"E_NET_SEARCH_ONLINE", "E_NET_SEARCH_HOT_WORD", "E_NET_SEARCH_HISTORY_WORD", "E_NET_SEARCH_SIMILAR"}),
   TIP_IMGVIEW_SAVE_IMAGE(120000L, "6.2", ImageActivity.class, 0, new String[]{"E_ITEM_IMGLIST_NETWORK"}),
   TIP_IMGVIEW_GOTO_SOURCESITE(300000L, "6.3", ImageActivity.class, 0, new String[]{"E_ITEM_IMGLIST_NETWORK"}),
   TIP_SYS_HELP(600000L, "1.1", Activity.class),
   TIP_SYS_HELP_BATCHSAVE_IMAGE(1800000L, "8.1", ImageActivity.class, 0, new String[]{"E_ITEM_IMGLIST_NETWORK"}),
   TIP_WEBVIEW_SAVE_IMAGE(360000L, "7.3", ImageWebViewActivity.class);

   /**
    * A value above zero keeps the tip from ever being shown again; markUsed raises it.
    */
   private int useCount;
   /**
    * 1 allows the tip and 0 blocks it; the value is saved and restored as text.
    */
   private int enableTip;
   /**
    * Set to one day (86400000 ms) for every tip: a tip comes back only after this long since it
    * was last shown.
    */
   private long tipIntervalMs;
   /**
    * A tip that has never been shown waits this long after appStartTime; for example, 300000 ms is
    * five minutes.
    */
   private long minDelayMs;
   private long lastUseTime;
   private long lastTipTime;
   private String section;
   private Class activityClass;
   private String filterPattern;
   private boolean requiresLogin;
   /**
    * Tips sharing a group above 0 share lastTipTime, so showing one of the three search tips in
    * group 2 also holds the other two back for a day.
    */
   private int group;
   static ClassLogger log = new ClassLogger(TipType.class);
   /**
    * Set when the class loads and set again by loadState.
    */
   private static long appStartTime = System.currentTimeMillis();

   private TipType(long minDelayMs, String section, Class activityClass) {
      this(false, minDelayMs, section, activityClass, 0, null);
   }

   private TipType(long minDelayMs, String section, Class activityClass, int group, String[] patterns) {
      this(false, minDelayMs, section, activityClass, group, patterns);
   }

   private TipType(boolean requiresLogin, long minDelayMs, String section, Class activityClass, int group, String[] patterns) {
      this.tipIntervalMs = 86400000L;
      this.enableTip = 1;
      this.requiresLogin = requiresLogin;
      this.minDelayMs = minDelayMs;
      this.section = section;
      this.activityClass = activityClass;
      this.group = group;
      // For example, {"E_A","E_B"} becomes "(E_A)|(E_B)", and {"!^E_ITEM_CATEGORY"} becomes
      // "!(^E_ITEM_CATEGORY)".
      if(patterns != null) {
         for(String pattern : patterns) {
            if(this.filterPattern == null) {
               // a leading "!" stays in front, where findTipFor reads it as a negation
               this.filterPattern = pattern.startsWith("!") ? "!(" + pattern.substring(1) + ")" : "(" + pattern + ")";
            } else {
               this.filterPattern = this.filterPattern + "|(" + pattern + ")";
            }
         }
      }

   }

   public static TipType findTipFor(Activity activity) {
      if(AppSettings.useTips) {
         String eventType = null;
         Intent intent = activity.getIntent();
         if(intent != null) {
            Bundle extras = intent.getExtras();
            if(extras != null) {
               eventType = extras.getString("EVENT_TYPE");
            }
         }

         for(TipType tip : values()) {
            Class tipActivityClass = tip.activityClass;
            // TIP_SYS_HELP uses Activity.class, so it fits every activity, as a null class would.
            if(tipActivityClass == null || tipActivityClass.isAssignableFrom(activity.getClass())) {
               boolean matches;
               if(tip.filterPattern == null) {
                  matches = true;
               } else if(eventType != null) {
                  String pattern = tip.filterPattern;
                  // String.matches must cover the whole event type: "E_NET_SEARCH_HOT_WORD" passes
                  // the group 2 pattern, but "E_NET_SEARCH_HOT_WORD_X" does not. The negated
                  // pattern passes any event type other than E_ITEM_CATEGORY.
                  matches = pattern.startsWith("!") ? !eventType.matches(pattern.substring(1)) : eventType.matches(pattern);
               } else {
                  // When a tip has a pattern but the intent has no EVENT_TYPE, the tip never
                  // matches, whether the pattern is negated or not.
                  matches = false;
               }

               if(matches) {
                  boolean show;
                  if(tip.useCount <= 0 && tip.enableTip == 1) {
                     long now = System.currentTimeMillis();
                     long previousTipTime = tip.lastTipTime;
                     // The first showing waits minDelayMs from the start clock; for example,
                     // TIP_SYS_HELP at 600000 ms stays hidden for ten minutes after loadState.
                     if(previousTipTime == 0L && tip.minDelayMs > 0L && now - appStartTime < tip.minDelayMs) {
                        show = false;
                     } else if(now - previousTipTime > tip.tipIntervalMs && (!tip.requiresLogin || NetworkUtil.checkNetwork(AppSettings.getApplication(), false))) {
                        // The stamp changes only in memory here; it reaches the file the next time
                        // markUsed or markDismissed saves.
                        tip.lastTipTime = now;
                        // This tip switches itself off after one showing.
                        if(tip == TIP_SYS_HELP_BATCHSAVE_IMAGE) {
                           tip.enableTip = 0;
                        }

                        show = true;
                     } else {
                        show = false;
                     }
                  } else {
                     show = false;
                  }

                  if(show) {
                     if(tip.group > 0) {
                        for(TipType other : values()) {
                           if(other.group == tip.group) {
                              // The loop also reaches tip itself, which only copies the same value
                              // back.
                              other.lastTipTime = tip.lastTipTime;
                           }
                        }
                     }

                     return tip;
                  }
               }
            }
         }
      }

      return null;
   }

   public static void markDismissed(TipType tip) {
      // Switches the tip off for good and writes every tip's state.
      tip.enableTip = 0;
      saveState();
   }

   public static void loadState() {
      appStartTime = System.currentTimeMillis();
      ImageCache.getInstance();
      String path = ImageCache.getTipsConfigPath();
      // Without a saved file, each tip keeps its in-memory values.
      if((new File(path)).exists()) {
         Properties properties = new Properties();

         try {
            properties.loadFromXML(new FileInputStream(path));
            for(TipType tip : values()) {
               String name = tip.name();
               // A missing time falls back to the current in-memory value, while enable_tip and
               // use_count fall back to 1 and 0. A malformed number throws, and the catch below
               // leaves the tips after that one unchanged.
               tip.lastUseTime = Long.parseLong(properties.getProperty(name + ".last_use_time", "" + tip.lastUseTime));
               tip.lastTipTime = Long.parseLong(properties.getProperty(name + ".last_tip_time", "" + tip.lastTipTime));
               tip.enableTip = Integer.parseInt(properties.getProperty(name + ".enable_tip", "1"));
               tip.useCount = Integer.parseInt(properties.getProperty(name + ".use_count", "0"));
            }
         } catch (Exception e) {
            log.error("" + e, e);
         }
      }

   }

   public final String getSection() {
      return this.section;
   }

   public static void markUsed(TipType tip) {
      tip.lastUseTime = System.currentTimeMillis();
      // Once this reaches 1, findTipFor no longer returns this tip.
      tip.useCount = tip.useCount + 1;
      saveState();
   }

   /**
    * Rewrites every tip on each change. It relies on every activityClass being non-null.
    */
   private static void saveState() {
      ImageCache.getInstance();
      String path = ImageCache.getTipsConfigPath();
      Properties properties = new Properties();
      for(TipType tip : values()) {
         properties.setProperty(tip.name() + ".activity_class", "" + tip.activityClass.getName());
         properties.setProperty(tip.name() + ".last_use_time", "" + tip.lastUseTime);
         properties.setProperty(tip.name() + ".last_tip_time", "" + tip.lastTipTime);
         properties.setProperty(tip.name() + ".enable_tip", "" + tip.enableTip);
         properties.setProperty(tip.name() + ".use_count", "" + tip.useCount);
      }

      try (FileOutputStream out = new FileOutputStream(path)) {
         // Written as UTF-8 XML under the comment "UseTips"; a failure is only logged.
         properties.storeToXML(out, "UseTips", "utf-8");
      } catch (Exception e) {
         log.error("" + e, e);
      }
   }

   public final String getLocalizedText() {
      Resources resources = AppSettings.getApplication().getResources();
      // Looks up a string resource named exactly like the constant, such as TIP_SYS_HELP; without
      // one, the constant's name itself is shown.
      int identifier = resources.getIdentifier(AppSettings.getApplication().getPackageName() + ":string/" + this.name(), "string", null);
      String text;
      if(identifier == 0) {
         text = this.name();
      } else {
         text = resources.getString(identifier);
      }

      return text;
   }
}
