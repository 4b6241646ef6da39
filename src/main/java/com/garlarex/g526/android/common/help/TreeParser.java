/*
 * Builds a HelpEntry tree in one pass over pull-parser events, using a stack of open elements so
 * each new element joins the innermost one. The first start tag becomes the root. On any exception
 * the error is logged and the partial tree, or null, is returned.
 */
package com.garlarex.g526.android.common.help;

import android.content.res.XmlResourceParser;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.filecache.IoUtils;

import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;

public class TreeParser {
	static ClassLogger logger = new ClassLogger(TreeParser.class);
	public static HelpEntry parse(XmlPullParser parser) {
		HelpEntry root = null;
		try {
			int eventType = parser.getEventType();
			Stack stack = new Stack();
			while (eventType != parser.END_DOCUMENT) {
				if (eventType == parser.START_TAG) {
					HelpEntry entry = new HelpEntry(parser.getName());
					if (root == null) {
						root = entry;
					}
					else {
						HelpEntry parent = (HelpEntry)stack.peek();
						// Size is read before adding, so the first child gets level 0 and the
						// second gets 1.
						entry.setLevel(parent.getChildren().size());
						parent.addChild(entry);
					}
					stack.push(entry);

					int count = parser.getAttributeCount();
					for (int i = 0; i < count; i++) {
						entry.putAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
					}
				}
				else if (eventType == parser.END_TAG) {
					stack.pop();
				}
				else if (eventType == parser.TEXT) {
					HelpEntry entry = (HelpEntry)stack.peek();
					// Each text event replaces the entry's text, so only the last one under an
					// element survives.
					entry.setText(parser.getText());
				}
				eventType = parser.next();
			}
		}
		catch (Exception e) {
			logger.error("Load help fail: " + e, e);
		} finally {
			// Only resource-backed parsers are closed here.
			if (parser instanceof XmlResourceParser) {
				IoUtils.closeParser((XmlResourceParser) parser);
			}
		}
		return root;
	}
}
