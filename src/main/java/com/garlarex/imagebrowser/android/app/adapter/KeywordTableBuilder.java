/*
 * Builds a table of keyword buttons from a list of tree nodes and dispatches the event of a tapped
 * button. Each source node gets a header line with its name, followed by rows of its children.
 * There are four per row in landscape and three otherwise. onClick reads the child node back from
 * the view's tag, records search-history words, and passes the parsed event bundle, titled with
 * the node's name, to EventDispatcher.
 */
package com.garlarex.imagebrowser.android.app.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.garlarex.g526.android.app.R;
import com.garlarex.imagebrowser.android.app.main.AppConfig;
import com.garlarex.g526.android.app.l1l.model.TreeNode;
import com.garlarex.g526.android.app.l1l.event.EventDispatcher;
import com.garlarex.g526.android.app.l1l.event.EventTracker;
import com.garlarex.g526.android.common.ClassLogger;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;

public final class KeywordTableBuilder implements OnClickListener {

	Log log = new ClassLogger(KeywordTableBuilder.class);

	public KeywordTableBuilder(Activity act, TableLayout layout) {
		activity = act;
		table = layout;
	}

	/**
	 * Clears the table first, so repeated calls replace the previous content rather than adding to
	 * it.
	 */
	public final void buildKeywordTable(List sources) {
		table.removeAllViews();
		for (Iterator i = sources.iterator(); i.hasNext();) {
			TreeNode node = (TreeNode) i.next();
			TextView textview = new TextView(activity);
			textview.setTextColor(Color.WHITE);
			textview.setText(node.getName());
			textview
					.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
			textview.setBackgroundColor(0xff666666);
			table.addView(textview);

			final int orientation = activity.getResources().getConfiguration().orientation;
			int colnum;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE)
				colnum = 4;
			else
				colnum = 3;

			List childs = node.getChildren();
			int j = 0;
			// For example, seven children in portrait give rows holding children 0 to 2, 3 to 5,
			// and 6 alone; with no children the header stands alone.
			do {
				if (j >= childs.size()) {
					break;
				}
				TableRow row = new TableRow(activity);
				int k = j;
				do {
					if (k >= j + colnum) {
						break;
					}
					if (k >= childs.size()) {
						break;
					}

					TreeNode cat = (TreeNode) childs.get(k);
					TextView text = new TextView(activity);
					// The tag carries the node to onClick; header views have no tag and no
					// listener.
					text.setTag(cat);
					text.setTextColor(Color.WHITE);
					text.setText(cat.getName());
					text.setTextSize(
							TypedValue.COMPLEX_UNIT_SP, 16F);
					text.setGravity(Gravity.CENTER);
					text.setSingleLine(true);
					text.setEllipsize(TextUtils.TruncateAt.END);
					text.setPadding(0, 8, 0, 8);
					text
							.setBackgroundResource(R.drawable.buttonshape);
					text.setOnClickListener(this);
					row.addView(text);
					k++;
				} while (true);
				table.addView(row);
				j += colnum;
			} while (true);
		}
	}

	@Override
	public final void onClick(View view) {
		// The description holds the event URL that is parsed and dispatched.
		TreeNode cat = (TreeNode) view.getTag();
		if (cat != null) {
			String event = cat.getDescription();
			String name = cat.getName();
			if (event.startsWith("E_NET_SEARCH_HISTORY_WORD")) {
				// The keyword is the text after the last slash; with no slash, the whole
				// description is stored.
				int pos = event.lastIndexOf("/");
				String keyword = event.substring(pos + 1);
				AppConfig.historyStore.addItem(keyword);
			}

			Bundle data = EventTracker.parseEventUrl(event);
			data.putString("title", name);
			EventDispatcher.dispatch(activity, data);
		}
	}

	private TableLayout table;

	private Activity activity;
}
