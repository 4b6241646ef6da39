/*
 * Parses an image results page with HtmlCleaner and picks every span with class sg_u by XPath.
 * Each span's entity-decoded "m" attribute is read as JSON giving title, source page, image URL
 * and thumbnail. spanFilter exposes the same test as an HtmlSelector filter, which ResultSearcher
 * uses.
 */
package com.garlarex.g526.android.app.local.source.bing;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.common.http.html.ElementFilter;
import com.garlarex.g526.android.common.http.html.HtmlElement;
import com.garlarex.g526.android.common.json.JsonObject;
import com.garlarex.g526.android.common.json.JsonParser;
import com.garlarex.g526.android.app.l1l.model.ImageItem;
import com.garlarex.g526.android.app.local.source.SearchProvider;
import com.garlarex.g526.android.filecache.CacheKeys;
import com.garlarex.g526.android.filecache.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import org.htmlcleaner.XPather;

public class BingXpathSearch extends SearchProvider{
    static Log log = new ClassLogger(BingXpathSearch.class);
    public static final ElementFilter spanFilter = new BingSpanFilter();
    
    @Override
    public final int getCount() {
    	// Reports 0 whatever was parsed.
    	return 0;
    }
    
    @Override
    public final List searchItems(String content, String source) {

    	TagNode root = new HtmlCleaner().clean(content);
    	
    	try {
			// The XPath requires the class to equal sg_u exactly, as BingSpanFilter does.
			XPather query = new XPather("//span[@class='sg_u']");

			List result = new ArrayList();
			
			Object[] nodes = query.evaluateAgainstNode(root);
			if (nodes != null && nodes.length > 0) {
				for (int i = 0; i < nodes.length; i ++) {
					TagNode node = (TagNode)nodes[i];
					// Entities are decoded before parsing, so quotes written as &quot; in the
					// attribute become real JSON quotes.
					JsonObject jsonobj = JsonParser.parse(FileUtils.decodeEntities(node.getAttributeByName("m")));

					String title = jsonobj.getString("t");
					String from = jsonobj.getString("surl");
					String url = jsonobj.getString("imgurl");
					String thumb = jsonobj.getString("turl");

					ImageItem item = new ImageItem();
					// The id is keyed on the full image URL.
					item.setId(CacheKeys.getKey(url));
					item.setUrl(url);
					item.setFrom(from);
					item.setTitle(title);
					item.setThumb(thumb);
					
					result.add(item);
				}
			}
			
			return result;
		} catch (Exception ex) {
			log.error(ex + "", ex);
		}
		
		return null;
    }

    @Override
    public final HtmlElement searchPage(String content, String source) {
    	return null;
    }
}
