/*
 * Builds paged image-search URLs from the "q" and "size" params and parses each successful
 * response with BingXpathSearch. Parsed items are renumbered from pageIndex, appended to items,
 * and pageIndex advances by their count. That count becomes the "first" offset of the next
 * request. A failed response sets status to -1 and notifies listeners once until a success resets
 * it.
 */
package com.garlarex.g526.android.app.local.source.bing;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.common.http.HttpResponse;
import com.garlarex.g526.android.app.l1l.model.ImageItem;
import com.garlarex.g526.android.app.local.source.SearchSource;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;

public class CloudSearchEngine extends SearchSource{
    static Log log = new ClassLogger(CloudSearchEngine.class);
    
    @Override
    public final String getBaseUrl() {
    	return "http://cn.bing.com/images/";
    }
    
    @Override
    protected final String getKeyword() {
    	String url = "http://cn.bing.com/images/async?async=content&view=detail&IID=images.1&q=";
		String word = getParams().getParam("q");
		try {
			// If encoding fails, url keeps its initial value with an empty q.
			url = "http://cn.bing.com/images/async?async=content&view=detail&IID=images.1&q=" + URLEncoder.encode(word, "utf-8");
		} catch (Exception ex) {
			log.error(ex + "", ex);
		}
		
		String size = getParams().getParam("size");
		
		// huge and large both map to the large filter; null, "all" and unknown values add nothing.
		if (size != null && !size.equals("all")) {
			if (size.equals("huge")) {
				url += "&qft=+filterui:imagesize-large";
			} else if (size.equals("large")) {
				url += "&qft=+filterui:imagesize-large";
			} else if (size.equals("middle")) {
				url += "&qft=+filterui:imagesize-medium";
			} else if (size.equals("small")) {
				url += "&qft=+filterui:imagesize-small";
			}
		}
		// first is always sent: 0 at the start, then the number of results loaded so far. count
		// asks for 60 however many actually come back. Example: after 60 items the next URL
		// carries &first=60&count=60.
		if (this.pageIndex > 0) {
			url += "&first=" + pageIndex;
		} else {
			url += "&first=0";
		}
		
		url = url + "&count=60";
		
		return url;
    }
    
    @Override
    protected final void handleResult(HttpResponse response) {
		if (response.isOk()) {
			status = 1;
			List items = new BingXpathSearch().searchItems(response.getContent(), response.getUrl());

			// A null list from a parse failure takes the else branch and ends loading the same way
			// an empty page does.
			if (items != null && items.size() > 0) {
				int idx = this.pageIndex;
				Iterator it = items.iterator();
				while (it.hasNext()) {
					ImageItem item  = (ImageItem)it.next();
					item.setIndex(idx);
					item.setCategory(getBaseUrl());

					idx ++;
				}

				this.pageIndex += items.size();
				this.items.addAll(items);
				//有结果时允许继续加载,否则停止
				setDisplayCount((this.pageIndex + 1));
			} else {
				setDisplayCount(this.pageIndex);
			}
		} else {
			// Only the first of consecutive failures notifies; status returns to 1 on the next
			// success.
			if (status != -1) {
				status = -1;
				notifyListener();
			}

			log.error("HTTP STATUS:　" + response.getStatus() + ", " + response.getContent());
		}
    }
}
