/*
 * Shows the settings screen built from the preference XML, keeps each list preference's summary
 * showing the label of its current value, and records changes in the shared AppSettings flags.
 * onCreate looks up every preference by key and fills in the summaries. It then registers the
 * activity as the change listener on the list and checkbox preferences, and as the click listener
 * on the restore and clear-temp entries. Any change sets AppSettings.needsRefresh, and
 * AppSettings.save runs each time the screen pauses. The restore and clear-temp entries only open
 * a confirm dialog; restoreDefaults and clearTempFiles are static helpers that take the activity
 * and act on its fields.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.garlarex.g526.android.app.gallery.R;
import com.garlarex.imagebrowser.android.app.main.AppSettings;
import com.garlarex.imagebrowser.android.app.main.ToastHelper;
import com.garlarex.g526.android.app.cachecleaner.DialogHelper;
import com.garlarex.g526.android.app.cachecleaner.CacheClearTask;
import com.garlarex.g526.android.common.SdCardUtil;

public class AppSettingActivity extends PreferenceActivity 
				implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener
{
	/**
	 * 当前默认的搜索图片大小
	 */
	ListPreference searchImgSize;

	/**
	 * 当前默认的列数
	 */
	ListPreference columns;

	/**
	 * 当前默认的列表样式
	 */
	ListPreference listStyle;

	/**
	 * 当前默认的自动播放时间间隔
	 */
	private ListPreference autoPlayDuration;
	
	/**
	 * 搜索历史记录保存条数
	 */
	ListPreference searchHistoryCount;

	/**
	 * 图片切换的样式
	 */
	ListPreference imageSwitchStyle;
	
	ListPreference maxImageRadio;
	
	/**
	 * 默认的搜索引擎
	 */
	ListPreference searchEngine;
	
	/**
	 * 恢复初始设定
	 */
	private Preference restorePref;
	
	private Preference clearTmpPref;
	
	/**
	 * 清除媒体库
	 */
	CheckBoxPreference clearMediaLibPref;
	
	/**
	 * 使用小提示
	 */
	CheckBoxPreference useTipsPref;
	

	CheckBoxPreference wifiOnlyPref;
	
	/**
	 * Rewrites the summary of the eight list preferences from their stored values. The image size
	 * preference falls back to "all" when nothing is stored yet, so its summary still gets a
	 * label; the others pass their value as is, and a null value simply matches no entry.
	 */
	final void refreshSummaries() {
		String value = (String) searchImgSize.getValue();
		if(value == null) {
			value = "all";
		}
		applySummary(searchImgSize, value);
		
		updateSummary(columns);
		updateSummary(listStyle);
		updateSummary(autoPlayDuration);
		updateSummary(searchHistoryCount);
		updateSummary(maxImageRadio);
		updateSummary(searchEngine);
		updateSummary(imageSwitchStyle);
		
	}
	
	private static void updateSummary(ListPreference pref) {
		applySummary(pref, pref.getValue());
	}

	/**
	 * Finds the entry whose stored value equals newValue and shows that entry's label as the
	 * summary, e.g. values {"2","3","4"} with labels {a,b,c} and newValue "3" give summary b. The
	 * match uses equals, so newValue must be a String with the same text; when nothing matches,
	 * the old summary stays in place.
	 */
	private static void applySummary(ListPreference pref, Object newValue) {
        CharSequence[] names = pref.getEntries();
        CharSequence[] entryValues = pref.getEntryValues();
        final int length = entryValues.length;
        for (int i = 0; i < length; i++) {
            if (entryValues[i].equals(newValue)) {
            	pref.setSummary(names[i]);
            	
                break;
            }
        }
	}

	/**
	 * 恢复所有设置到默认值
	 */
	static void restoreDefaults(AppSettingActivity activity) {
		activity.searchImgSize.setValue("all");
		activity.columns.setValue("3");
		activity.listStyle.setValue("3");
		activity.autoPlayDuration.setValue("2000");
		activity.searchHistoryCount.setValue("5");
		activity.imageSwitchStyle.setValue("1");
		activity.maxImageRadio.setValue("4.0");
		activity.searchEngine.setValue("1");
		activity.clearMediaLibPref.setChecked(false);
		activity.useTipsPref.setChecked(true);
		activity.wifiOnlyPref.setChecked(false);
		// setValue and setChecked do not call the change listener, so the summaries and the
		// AppSettings flags are brought in line here by hand.
		activity.refreshSummaries();
		AppSettings.clearMediaLib = false;
		AppSettings.needsRefresh = true;
	}

	/**
	 * 在后台线程清理临时文件
	 */
	static void clearTempFiles(AppSettingActivity activity) {
		new CacheClearTask(activity).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before any findPreference call; every key looked up below has to be defined in
		// this XML, since each result is used without a null check.
		this.addPreferencesFromResource(R.xml.preference);
		
		searchImgSize = (ListPreference) findPreference("cfg_search_imgsize");
		
		columns = (ListPreference) findPreference("view.default.imglist.columns");
		listStyle = (ListPreference) findPreference("view.default.imglist.style");
		autoPlayDuration = (ListPreference) findPreference("cfg_auto_play_duration");
		
		searchHistoryCount = (ListPreference) findPreference("cfg_search_history_count");
		
		imageSwitchStyle = (ListPreference) findPreference("cfg_image_switch_style");
		maxImageRadio = (ListPreference) findPreference("cfg_max_image_radio");
		searchEngine = (ListPreference) findPreference("cfg_search_engine");
		
		restorePref = findPreference("cfg_restore");
		clearTmpPref = findPreference("cfg_clear_tmp");
		clearMediaLibPref = (CheckBoxPreference) findPreference("cfg_clear_medialib");
		useTipsPref = (CheckBoxPreference) findPreference("cfg_usetips");
		wifiOnlyPref = (CheckBoxPreference) findPreference("cfg_wifi_only");
		
		// Runs once on entry so the summaries match the stored values; later updates come from
		// onPreferenceChange.
		refreshSummaries();
		
		searchImgSize.setOnPreferenceChangeListener(this);
		columns.setOnPreferenceChangeListener(this);
		listStyle.setOnPreferenceChangeListener(this);
		autoPlayDuration.setOnPreferenceChangeListener(this);
		searchHistoryCount.setOnPreferenceChangeListener(this);
		imageSwitchStyle.setOnPreferenceChangeListener(this);
		maxImageRadio.setOnPreferenceChangeListener(this);
		searchEngine.setOnPreferenceChangeListener(this);
		
		restorePref.setOnPreferenceClickListener(this);
		clearTmpPref.setOnPreferenceClickListener(this);
		
		clearMediaLibPref.setOnPreferenceChangeListener(this);
		useTipsPref.setOnPreferenceChangeListener(this);
		wifiOnlyPref.setOnPreferenceChangeListener(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Settings are written back every time the screen leaves the foreground, covering any
		// changes made here.
		AppSettings.save();
	}

	/**
	 * Called before the new value is stored, so the summary is built from newValue rather than
	 * from the preference's own value. Returning true lets every change be saved. For the
	 * media-library checkbox, newValue is the Boolean a CheckBoxPreference passes, and it is
	 * mirrored into AppSettings.clearMediaLib.
	 */
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		
		if(preference instanceof ListPreference)
		{
			applySummary((ListPreference) preference, newValue);
		}
		
		if(preference.getKey().equals(clearMediaLibPref.getKey()))
		{
			AppSettings.clearMediaLib = (Boolean) newValue;
		}
		
		AppSettings.needsRefresh = true;
		
		return true;
	}

	public boolean onPreferenceClick(Preference preference) 
	{
		if(preference == restorePref)
		{
			DialogHelper helper = new DialogHelper(this);
			// Nothing is reset here; the reset is left to the listener, which is given the
			// activity and runs only once the user confirms.
			helper.showConfirmDialog("确定要恢复所有设置到软件默认值吗?", new ConfirmClickListener(this));
		}
		else if (preference == clearTmpPref) 
		{
			// Clearing is only offered when the SD card is available; otherwise a short toast is
			// shown and nothing else happens.
			if(SdCardUtil.isAvailable()) {
				
				// Takes the checkbox's current state so the clean-up that follows confirmation
				// uses what the screen shows.
				AppSettings.clearMediaLib = clearMediaLibPref.isChecked();
				
				DialogHelper helper = new DialogHelper(this);
				helper.showConfirmDialog("确定现在要清理掉所有临时文件吗?", new AppSettingConfirmListener(this));
			}
			else {
				ToastHelper.showToast(this, "SD卡没有找到!", Toast.LENGTH_SHORT);
			}
		}
		
		// Returning true marks the click as handled for every preference, including ones with no
		// branch above.
		return true;
	}
	

	
}
