/*
 * Category tab that builds a keyword table from the configured categories once, on create, and
 * records status value "2.1" on every resume.
 */
package com.garlarex.g526.android.app.gallery.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TableLayout;

import com.garlarex.g526.android.app.gallery.activity.basic.BasicTabActivity;
import com.garlarex.imagebrowser.android.app.adapter.KeywordTableBuilder;
import com.garlarex.imagebrowser.android.app.main.AppConfig;
import com.garlarex.imagebrowser.android.app.main.AppSettings;

/**
 * 分类界面
 */
public class TabCategoryActivity extends BasicTabActivity implements
		View.OnClickListener {
	// 构建面板
	private KeywordTableBuilder loader;
	private TableLayout gridLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_category);

		this.gridLayout = (TableLayout) this
				.findViewById(R.id.tab_category_layout);

		// The builder fills gridLayout, so the content view must be set and the layout found
		// before it is created.
		this.loader = new KeywordTableBuilder(this, gridLayout);
		this.loader.buildKeywordTable(AppConfig.getCategories());
	}

	@Override
	public void onClick(View view) {
	}
	
	@Override
    public void onResume() {
        super.onResume();
        AppSettings.lastStatusValue = "2.1"; //进入目录
    }
}
