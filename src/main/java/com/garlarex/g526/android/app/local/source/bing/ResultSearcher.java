/*
 * Fetches the image home page, selects sg_u spans with BingXpathSearch.spanFilter, and turns each
 * span's "m" JSON into an ImageItem with title, thumbnail and a fixed category. Spans that fail to
 * parse are skipped, so the list can be shorter than the span count. A non-OK response yields an
 * empty list.
 */
package com.garlarex.g526.android.app.local.source.bing;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.common.http.HttpClient;
import com.garlarex.g526.android.common.http.HttpResponse;
import com.garlarex.g526.android.common.http.html.HtmlElement;
import com.garlarex.g526.android.common.http.html.HtmlSelector;
import com.garlarex.g526.android.common.json.JsonObject;
import com.garlarex.g526.android.common.json.JsonParser;
import com.garlarex.g526.android.app.l1l.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;

public class ResultSearcher {
    static Log log = new ClassLogger(ResultSearcher.class);

	private String baseUrl = "http://cn.bing.com/images/";
	
	private static ImageItem parseItem(HtmlElement span) {
		try {
			JsonObject json = JsonParser.parse(span.getAttribute("m"));
			
			String title = json.getString("dq");
			String thumb = json.getString("turl");
			
			// A dot at position 1 or 2 is treated as a list number and removed along with the
			// whitespace after it. Examples: "3. Cats" becomes "Cats" and "12.Dogs" becomes
			// "Dogs". A title starting with "." has idx 0 and is kept as is.
			int idx = title.indexOf(".");
			if (idx > 0 && idx < 3) {
				title = title.substring(idx + 1).trim();
			}
			
			ImageItem item = new ImageItem();
			item.setTitle(title);
			item.setThumb(thumb);
			item.setCategory("http://cn.bing.com/images");
			
			return item;
		} catch (Exception ex) {
			log.error(ex + "", ex);
		}
		
		return null;
	}
	
    public final List fetchAll() {
		HttpResponse resq = HttpClient.get(baseUrl).execute();
		List items = new ArrayList(1024);
		
		if (resq.isOk()) {
			String content = resq.getContent();
			
			// The selector resolves against the same baseUrl the page was fetched from.
			HtmlSelector selector = new HtmlSelector(content).withBaseUrl(baseUrl);
			List spans = selector.select(BingXpathSearch.spanFilter);

			for (int i = 0; i < spans.size(); i ++) {
				HtmlElement span = (HtmlElement)spans.get(i);
				ImageItem item = ResultSearcher.parseItem(span);
				if (item != null) {
					items.add(item);
				}
			}
		}
		
		log.debug("图片数: " + items.size());
		return items;
    }
}
