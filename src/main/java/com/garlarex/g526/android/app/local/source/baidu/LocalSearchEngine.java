/*
 * Builds paged image-search request URLs from the "q" and "size" params and passes each successful
 * response to BaiduJsonSearch. handleResult renumbers the parsed items from pageIndex, appends
 * them to items and advances pageIndex by their count, so the next getKeyword call asks for the
 * following offset. A failed HTTP response sets status to -1 and notifies listeners only on the
 * first failure.
 */
package com.garlarex.g526.android.app.local.source.baidu;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.common.http.HttpResponse;
import com.garlarex.g526.android.app.l1l.model.ImageItem;
import com.garlarex.g526.android.app.local.source.SearchSource;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;

/**
 * Pages through image search results; each request asks for results after the pageIndex already
 * loaded.
 */
public class LocalSearchEngine extends SearchSource {
    static Log log = new ClassLogger(LocalSearchEngine.class);
    
	@Override
    public final String getBaseUrl() {
    	return "http://image.baidu.com/";
    }
	
	@Override
    protected final String getKeyword() {
		String url = "http://image.baidu.com/i?tn=baiduimagejson&word=";
		String word = getParams().getParam("q");
		try {
			// The word is encoded as GBK. If encoding fails, the error is logged and the URL goes
			// on with an empty word.
			url += URLEncoder.encode(word, "GBK");
		} catch (Exception ex) {
			log.error(ex + "", ex);
		}
		
		String size = getParams().getParam("size");
		
		// Only the four named sizes add a z parameter; "all", null or any other value leaves the
		// URL unfiltered. Example: "large" appends &z=3.
		if (size != null && !size.equals("all")) {
			if (size.equals("huge")) {
				url += "&z=9";
			} else if (size.equals("large")) {
				url += "&z=3";
			} else if (size.equals("middle")) {
				url += "&z=2";
			} else if (size.equals("small")) {
				url += "&z=1";
			}
		}
		
		// pn carries how many results are already loaded, and the first request omits it. Example:
		// after one page of 30 items the next URL ends with &pn=30.
		if (this.pageIndex > 0) {
			url += "&pn=" + pageIndex;
		}
		return url;
    }
    
    @Override
    protected final void handleResult(HttpResponse response) {
		if (response.isOk()) {
			// A success sets status back to 1 even after an earlier failure, so a later failure
			// notifies again.
			status = 1;
			List items = new BaiduJsonSearch().searchItems(response.getContent(), response.getUrl());

			if (items != null && items.size() > 0) {
				int idx = this.pageIndex;
				Iterator it = items.iterator();
				while (it.hasNext()) {
					ImageItem item  = (ImageItem)it.next();
					// Indexes continue from pageIndex and overwrite the pageNum parsed from each
					// row.
					item.setIndex(idx);
					item.setCategory(getBaseUrl());

					idx ++;
				}

				// Example: pageIndex 30 with 20 new items becomes 50, and the display count
				// becomes 51.
				this.pageIndex += items.size();
				this.items.addAll(items);
				//有结果时允许继续加载,否则停止
				setDisplayCount((this.pageIndex + 1));
			} else {
				// An empty page sets the total to pageIndex, which stops further loading.
				setDisplayCount(this.pageIndex);
			}
		} else {
			// Only the first of consecutive failures notifies listeners; later ones just log while
			// status stays -1.
			if (status != -1) {
				status = -1;
				notifyListener();
			}

			log.error("HTTP STATUS:　" + response.getStatus() + ", " + response.getContent());
		}
    }
}
