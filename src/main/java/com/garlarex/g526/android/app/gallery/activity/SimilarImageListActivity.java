/*
 * Image list for similar-image results that allows all sizes and offers a one-entry engine dialog.
 * Each new intent rebuilds the data source's titles and query from the intent's extras.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.garlarex.g526.android.app.local.source.QueryParams;
import com.garlarex.imagebrowser.android.app.main.AppSettings;

/**
 * 相似图片浏览
 */
public class SimilarImageListActivity extends ImageListActivity {

	@Override
	protected final boolean showsAllSizes() {
		return true;
	}
	
	@Override
	protected final void showEngineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
	    builder.setTitle("选择类似图搜索引擎");
	    String[] msgs = new String[]{"谷歌(Google)"};
	    builder.setSingleChoiceItems(msgs, 0, new SimilarImageDismissListener(this));  
	    builder.show();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		// Extras must be present; the EVENT_PARAMETER value becomes both the shown title and the
		// query keyword, alongside the size filter and the image path and type from the intent.
		String value = bundle.getString("EVENT_PARAMETER");
		dataSource.putExtra("KEY_TITLE_TYPE", "类似"+ AppSettings.getSearchEngineName());
		dataSource.putExtra("KEY_TITLE_VALUE", value);
		
		QueryParams query = new QueryParams(value);
		query.withParam("size", AppSettings.sizeFilter);
		String ipath = bundle.getString("ipath");
		String type = bundle.getString("type");
		query.setIpath(ipath);
		query.setType(type);
		dataSource.setParams(query);
		// The title prefix and title are read back from the extras just stored on the data source.
		setTitlePrefix((String) dataSource.getExtra("KEY_TITLE_TYPE"));
		setTitle((String) dataSource.getExtra("KEY_TITLE_VALUE"));
		dataSource.reset();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
