/*
 * Parses a results page in three passes over one HtmlSelector. Divs with ids hd_N hold JSON
 * objects that map an id to an array; parseItems builds an item from each entry, and searchItems
 * indexes it in tmpMap by "gg:"+id. rg_l links then fill in URL, source, dimensions and cache id
 * on the item named by their tbnid parameter. The last rgsh div supplies the number stored in
 * pageCount for getCount. searchPage separately finds the similar-images link that NetSearchEngine
 * follows after an image upload.
 */
package com.garlarex.g526.android.app.local.source.google;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.common.http.UrlBuilder;
import com.garlarex.g526.android.common.http.html.ElementFilter;
import com.garlarex.g526.android.common.http.html.HtmlElement;
import com.garlarex.g526.android.common.http.html.HtmlSelector;
import com.garlarex.g526.android.common.json.JsonArray;
import com.garlarex.g526.android.common.json.JsonObject;
import com.garlarex.g526.android.common.json.JsonParser;
import com.garlarex.g526.android.app.l1l.model.ImageItem;
import com.garlarex.g526.android.app.local.source.SearchProvider;
import com.garlarex.g526.android.app.local.source.SourceException;
import com.garlarex.g526.android.filecache.CacheKeys;
import com.garlarex.g526.android.filecache.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;

public class HtmlImageSearch extends SearchProvider {
	static Log log = new ClassLogger(HtmlImageSearch.class);
	
	public static final ElementFilter linkFilter = new RgLinkFilter();
	public static final ElementFilter rgshFilter = new RgshDivFilter();
	public static final ElementFilter hdFilter = new DivHdFilter();
	public static final ElementFilter similarFilter = new SimilarLinkFilter();
	
	/**
	 * Stays -1 until a page with an rgsh div is parsed, and keeps the last value across calls on
	 * the same instance.
	 */
	private int pageCount = -1;
	
	@Override
	public final int getCount() {
		return pageCount;
	}

	/**
	 * The prefix makes the subtitle the same string used to look up link tbnid values.
	 */
	private static String prefixId(String v) {
		return "gg:" + v;
	}
	
	/**
	 * Each key of the object becomes one item. Array positions 6, 21 and 24 supply title,
	 * thumbnail and path, and the last two are resolved against the page's base URL. Any failure
	 * is rethrown as SourceException, which searchItems does not catch, so one bad div fails the
	 * whole page.
	 */
	private static List parseItems(HtmlElement el) {
		String s = el.getText();
		
		try {
			List result = new ArrayList(1000);
			JsonObject jsonobj = JsonParser.parse(s);
			Iterator it = jsonobj.keys();
			while (it.hasNext()) {
				String k = it.next().toString();
				JsonArray v = jsonobj.getArray(k);
				
				String title = v.getString(6).trim();
				String thumb = v.getString(21).trim();
				String path = v.getString(24).trim();
				
				ImageItem item = new ImageItem();
				item.setSubtitle(prefixId(k.toString()));
				item.setTitle(FileUtils.stripTags(title));
				item.setThumb(el.resolveUrl(thumb));
				item.setPath(el.resolveUrl(path));
				
				result.add(item);
			}
			
			return result;
		} catch (Exception ex) {
			throw new SourceException(ex);
		}
		
	}

	/**
	 * Keeps the first run of digits after a "0" seed. Example: "Page 12 of 40" builds "012" and
	 * gives 12; text without digits gives 0. A run too long for an int, such as 3000000000, makes
	 * parseInt throw NumberFormatException.
	 */
	private static int parseNumber(String v) {
		String num = "0";
		for (int i = 0; i < v.length(); i ++) {
			char ch = v.charAt(i);
			if (ch >= '0' && ch <= '9') {
				num += ch;
			} else if (num.length() > 1) {
				break;
			}
		}
		
		return Integer.parseInt(num);
	}
	
	@Override
	public final List searchItems(String content, String source) {
		HtmlSelector selector = new HtmlSelector(content).withBaseUrl(source);

		List result = new ArrayList(1024);
		
		// Keyed by prefixed id. A repeated id across divs leaves only the later item in the map,
		// though both stay in result.
		Map tmpMap = new HashMap();
		
		List hds = selector.select(hdFilter);
		for (int i = 0; i < hds.size(); i ++) {
			HtmlElement el = (HtmlElement)hds.get(i);
			List items = parseItems(el);
				
			Iterator it = items.iterator();
			while (it.hasNext()) {
				ImageItem item = (ImageItem)it.next();
				tmpMap.put(item.getSubtitle(), item);
			}
			
			result.addAll(items);
		}
		
		log.debug("图片数: " + result.size());
		
		List links = selector.select(linkFilter);
		for (int i = 0; i < links.size(); i ++) {
			HtmlElement link = (HtmlElement)links.get(i);
			// Entities are decoded so that &amp; separators become & before UrlBuilder splits the
			// query.
			String href = FileUtils.decodeEntities(link.getUrlAttribute("href"));
			UrlBuilder builder = new UrlBuilder(href);
			ImageItem item = (ImageItem)tmpMap.get(prefixId(builder.getParam("tbnid")));
			
			if (item != null) {
				item.setFrom(builder.getParam("imgrefurl"));
				item.setUrl(builder.getParam("imgurl"));
				
				// Width is stored in rank and height in parentId, as the other providers do.
				item.setRank(builder.getIntParam("w"));
				item.setParentId(builder.getIntParam("h"));
				item.setId(CacheKeys.getKey(builder.getParam("imgurl")));
			} else {
				// A link whose tbnid has no item is only logged. Items that no link matches are
				// still returned, without URL, source or id set here.
				log.error("Invalid href: " + href);
			}
		}
		
		List divs1 = selector.select(rgshFilter);
		if (divs1.size() > 0) {
			// Only the last rgsh div counts.
			HtmlElement div = (HtmlElement)divs1.get(divs1.size() - 1);
			pageCount = parseNumber(div.getText());
		}
		
		return result;
	}
	
    @Override
    public final HtmlElement searchPage(String content, String source) {
    	HtmlSelector selector = new HtmlSelector(content).withBaseUrl(source);
    	List links = selector.select(similarFilter);
    	// Returns the first matching link, or null when the page has none.
    	return links.size() > 0 ? (HtmlElement)links.get(0) : null;
    }
}
