/*
 * Builds request URLs for keyword or image search and parses each response with HtmlImageSearch.
 * getKeyword takes the image path when the params carry an ipath, otherwise the keyword URL.
 * handleResult advances page, offset and pageIndex after each non-empty page, and both URL
 * builders read them for the next request. reset clears page and offset but leaves initialized
 * set. A failed response sets status to -1 and notifies listeners once until a success.
 */
package com.garlarex.g526.android.app.local.source.google;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.common.http.HttpClient;
import com.garlarex.g526.android.common.http.HttpResponse;
import com.garlarex.g526.android.common.http.UrlBuilder;
import com.garlarex.g526.android.common.http.html.HtmlElement;
import com.garlarex.g526.android.app.l1l.model.ImageItem;
import com.garlarex.g526.android.app.local.source.SearchSource;
import com.garlarex.g526.android.filecache.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;

/**
 * Searches by keyword or by image; page, offset and pageIndex together shape the next request URL.
 */
public class NetSearchEngine extends SearchSource {
    static Log log = new ClassLogger(NetSearchEngine.class);

	/**
	 * Starts at 1 and grows by one per non-empty page. Image search stops building URLs once it
	 * exceeds 2.
	 */
	private int page = 1;
	/**
	 * The page count reported by the last parsed page. Values of 0 or -1 add no sprg or page
	 * parameters.
	 */
	private int offset = 0;
	/**
	 * Sent as biw and bih. Defaults to 540 by 900 unless the two-argument constructor sets them.
	 */
	private int width = 540;
	private int height = 900;
	/**
	 * Kept per instance: the home-page GET before an upload happens once per engine object, and
	 * reset does not clear it.
	 */
	private boolean initialized = false;
	
	public NetSearchEngine() {
	}
	
	public NetSearchEngine(int w, int h) {
		this.width = w;
		this.height = h;
	}
	
	private String searchByImage(String url) {
		// From the third page on, null is returned and no URL is built.
		if (page <= 2) {
			
			// A non-HTTP value is treated as a local file path. The file is uploaded as JPEG form
			// data, and the similar-images link found in the reply becomes the URL to page
			// through. An HTTP value is used directly.
			if (!(FileUtils.isHttpUrl(url))) {
				File file = new File(url);
				try {
					InputStream in = new FileInputStream(file);
					
					if (!initialized) {
						initialized = true;
						HttpClient.get("http://images.google.com.hk/").execute();
					}
					
					HttpResponse res = HttpClient.post(
							"http://images.google.com.hk/searchbyimage/upload")
						.addParam("image_url", "")
						.setReferer("http://images.google.com.hk/")
						.addFile(in, in.available(), "image/jpeg", "encoded_image").execute();
					in.close();
					
					HtmlElement el = new HtmlImageSearch().searchPage(res.getContent(), res.getUrl());
					
					url = el != null ? el.getUrlAttribute("href") : null;
					
				} catch (Exception ex) {
					log.error(ex + "", ex);
					// A failed upload or parse leaves url null, so null is returned. A reply
					// without the similar link also ends with a null url through the el check
					// above.
					url = null;
				}
			}
			
			if (url != null) {
				UrlBuilder builder = new UrlBuilder(url);
				String tbs = builder.getParam("tbs");
				
				//处理人脸
				String face = getParams().getType();
				if (face != null && face.length() > 0) {
					// tbs tokens are joined with commas. Example: with no tbs in the link, a face
					// type and size "middle", tbs becomes "itp:face" and then "itp:face,isz:m".
					tbs = tbs != null ? tbs + "," : "";
					tbs += "itp:face";
				}
				
				//处理尺寸
				String size = sizeParam();
				if (size != null) {
					tbs = tbs != null ? tbs + "," : "";
					tbs += size;
				}
				
				builder.setParam("tbs", tbs);
				
				String word = getParams().getQuery();
				// q is set only for a non-empty query; otherwise any q already in the link is
				// removed.
				if (word != null && word.length() > 0) {
					builder.setParam("q", word);
				} else {
					builder.removeParam("q");
				}
				
				builder.setParam("sout", "0");
				
				builder.setIntParam("biw", width);
				builder.setIntParam("bih", height);
				
				StringBuffer buff = new StringBuffer(builder.build());
				// Example: offset 5 appends &sprg=5&page=6.
				if (offset > 0) {
					buff.append("&sprg=").append(offset);
					buff.append("&page=").append(offset + 1);
				}
				if (this.pageIndex > 0) {
					buff.append("&start=").append(this.pageIndex);
				}
				// Image search marks later pages with ijn=sbg, whereas the keyword URL sends the
				// page number.
				if (page > 1) {
					buff.append("&ijn=sbg");
				}
				return buff.toString();
			}
		}
		
		return null;
	}
	
	private String startLoaderThread() {
		StringBuffer buff = new StringBuffer();
		buff.append("http://images.google.com.hk/search?safe=strict&gbv=2&tbm=isch&hl=zh-CN");
		buff.append("&biw=").append(width).append("&bih=").append(height);
		String word = getParams().getParam("q");
		try {
			// If encoding fails, the error is logged and the URL is returned without the paging,
			// size and sout parameters that follow.
			buff.append("&q=").append(URLEncoder.encode(word, "utf-8"));
			
			if (offset > 0) {
				buff.append("&sprg=").append(offset);
				buff.append("&page=").append(offset + 1);
			}
			if (this.pageIndex > 0) {
				buff.append("&start=").append(this.pageIndex);
			}
			
			String size = sizeParam();
			if (size != null) {
				buff.append("&tbs=").append(size);
			}
			
			if (page > 1) {
				buff.append("&ijn=").append(page);
			}

			buff.append("&sout=0");
		} catch (Exception ex) {
			log.error(ex + "", ex);
		}
		
		return buff.toString();
	}
	
	/**
	 * huge and large both give isz:l, and middle and small give isz:m. null, "all" or any other
	 * value gives null, and then no size token is added.
	 */
	private String sizeParam() {
		//处理尺寸
		String size = getParams().getParam("size");
		String ret = null;
		if (size != null && !size.equals("all")) {
			if (size.equals("huge")) {
				ret = "isz:l";
			} else if (size.equals("large")) {
				ret = "isz:l";
			} else if (size.equals("middle")) {
				ret = "isz:m";
			} else if (size.equals("small")) {
				ret = "isz:m";
			}
		}
		
		return ret;
	}
	
    @Override
    public final String getBaseUrl() {
    	return "http://images.google.com.hk/";
    }
    
    @Override
    public final void reset() {
    	// super.reset() runs first, then page and offset go back to their start values so that the
    	// next URL is a first-page request.
    	super.reset();

    	this.page = 1;
    	this.offset = 0;
    }
    
    @Override
    protected final String getKeyword() {
    	String image = getParams().getIpath();
		return image == null ? startLoaderThread() : searchByImage(image);
    }
    
    @Override
    protected final void handleResult(HttpResponse response) {
		if (response.isOk()) {
			status = 1;
			HtmlImageSearch parser = new HtmlImageSearch();
			List items = parser.searchItems(response.getContent(), response.getUrl());
			
			if (items != null && items.size() > 0) {
				// offset takes the page count parsed from this response. A fresh parser returns -1
				// when no rgsh div was found, and later URLs then omit sprg and page.
				this.offset = parser.getCount();
				// page advances only on a non-empty page, so an empty result leaves the next URL
				// unchanged.
				this.page ++;
				
				int idx = this.pageIndex;
				Iterator it = items.iterator();
				while (it.hasNext()) {
					ImageItem item  = (ImageItem)it.next();
					item.setIndex(idx);
					item.setCategory(getBaseUrl());

					idx ++;
				}

				// Example: pageIndex 0 with 100 items gives &start=100 on the next URL and a
				// display count of 101.
				this.pageIndex += items.size();
				this.items.addAll(items);
				//有结果时允许继续加载,否则停止
				setDisplayCount((this.pageIndex + 1));
			} else {
				setDisplayCount(this.pageIndex);
			}
		} else {
			// Only the first of consecutive failures notifies listeners.
			if (status != -1) {
				status = -1;
				notifyListener();
			}
			
			log.error("HTTP STATUS:　" + response.getStatus() + ", " + response.getContent());
		}
    }
}
