/*
 * Models one node of a help tree read from XML, holding its element name, string attributes, text,
 * ordered children, and a level that the tree builder sets to the node's index among its siblings.
 */
package com.garlarex.g526.android.common.help;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HelpEntry {
	private Map attributes = new HashMap();
	private List children = new ArrayList();
	private String text;
	private String name;
	private int level;
	public HelpEntry() {
	}

	public HelpEntry(String name) {
		this.name = name;
	}

	public final String getAction() {
		return getAttribute("action");
	}

	/**
	 * Returns null when no attribute of that name was put.
	 */
	public final String getAttribute(String name) {
		return (String)attributes.get(name);
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final void addChild(HelpEntry child) {
		children.add(child);
	}

	public final void putAttribute(String name, String value) {
		attributes.put(name, value);
	}

	/**
	 * Returns the live list, so changes made through it alter this node's children.
	 */
	public final List getChildren() {
		return children;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final String getText() {
		return text;
	}

	public final String getName() {
		return name;
	}

	public final int getLevel() {
		return level;
	}

	@Override
	public final String toString() {
		// Yields null when the entry has no title attribute.
		return getAttribute("title");
	}
}
