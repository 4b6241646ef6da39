/*
 * Extracts image results from a search response that is either raw JSON or an HTML page with the
 * JSON inside an imgdata script. searchItems looks at the first non-whitespace character. If it is
 * not '{', a regex finds the script, and the text from its first '{' to its last '}' becomes the
 * JSON. parseResults then turns each non-empty object in the "data" array into an ImageItem, and
 * any parse failure is thrown as SourceException. Content with nothing parseable yields an empty
 * list rather than null.
 */
package com.garlarex.g526.android.app.local.source.baidu;

import com.garlarex.g526.android.common.ClassLogger;
import com.garlarex.g526.android.common.http.html.HtmlElement;
import com.garlarex.g526.android.common.json.JsonArray;
import com.garlarex.g526.android.common.json.JsonObject;
import com.garlarex.g526.android.common.json.JsonParser;
import com.garlarex.g526.android.app.l1l.model.ImageItem;
import com.garlarex.g526.android.app.local.source.SearchProvider;
import com.garlarex.g526.android.app.local.source.SourceException;
import com.garlarex.g526.android.filecache.CacheKeys;
import com.garlarex.g526.android.filecache.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;

public class BaiduJsonSearch extends SearchProvider{
    static Log log = new ClassLogger(BaiduJsonSearch.class);
    /**
     * Overwritten from displayNum on every parse.
     */
    private long totalNum;
    @Override
    public final int getCount() {
    	return -1;
    }
    
    /**
     * An exception in any row goes to the catch below, so one bad row aborts the whole page and no
     * partial list is returned.
     */
    private List parseResults(String json) {
    	try {
	    	JsonObject jsonobj = JsonParser.parse(json);
	    	totalNum = jsonobj.getLong("displayNum");
	    	
	    	List result = new ArrayList();
	    	JsonArray data = jsonobj.getArray("data");
	    	for (int i = 0; i < data.length(); i ++) {
	    		JsonObject row = data.getObject(i);
	    		// Null or empty objects are skipped, so the result can be shorter than
	    		// data.length().
	    		if (row != null && row.size() > 0) {
					String title = row.getString("fromPageTitle").trim();
					String url = row.getString("objURL").trim();
					String thumb = row.getString("thumbURL").trim();
					String large = row.getString("largeTnImageUrl").trim();
					String middle= row.getString("middleURL").trim();
					String from = row.getString("fromURL").trim();
					int w = row.getInt("width");
					int h = row.getInt("height");
					int idx = row.getInt("pageNum");
					ImageItem item = new ImageItem();
					// The id is derived from the full image URL, so two rows with the same objURL
					// get the same id.
					item.setId(CacheKeys.getKey(url));
					item.setTitle(FileUtils.stripTags(title));
					item.setUrl(url);
					//优先使用较大的缩略图
					if (large != null && large.length() > 0) {
						item.setThumb(large);
					} else {
						if (middle != null && middle.length() > 0) {
							item.setThumb(middle);
						} else {
							item.setThumb(thumb);
						}
					}
					item.setFrom(from);
					// Image width is carried in rank and height in parentId.
					item.setRank(w);
					item.setParentId(h);
					// LocalSearchEngine.handleResult later replaces this pageNum with a running
					// index.
					item.setIndex(idx);
					result.add(item);
				}
	    	}
	
	    	return result;
    	} catch (Exception ex) {
    		throw new SourceException(ex);
    	}
    }
    
    @Override
    public final List searchItems(String content, String source) {
    	long startTime = System.currentTimeMillis();

    	//loop back to get first char that meet condition
    	int jsonBegin = 0;
		// Only space, LF, CR and tab count as leading whitespace. jsonBegin becomes 1 only if the
		// first other character is '{'. Empty or all-whitespace content leaves it 0, so the HTML
		// path runs.
		for (int i = 0; i < content.length(); i++) {
			char ch = content.charAt(i);
			
			if (ch == ' ' || ch == (char)0x0a || ch == (char)0x0d || ch == (char)0x09) {
				continue;
			}
			
			jsonBegin = (ch == '{' ? 1 : 0);
			break;
		}
		
		//if json string not start with '{', parse content to get json
    	if (jsonBegin == 0) {
    		// Without DOTALL, '.' does not cross line breaks, so the greedy match runs to the last
    		// closing script tag on that line. Taking the first '{' and last '}' of the match
    		// drops everything outside the object; for example, "<script>var imgdata =
    		// {\"data\":[]};</script>" gives {"data":[]}.
    		Pattern cp = Pattern.compile("<script>\\s*var\\s+imgdata\\s*=\\s*.*<\\/script>");
    		Matcher matcher = cp.matcher(content);
    		if (matcher.find()) {
    			String script = matcher.group();
    			int start = script.indexOf("{");
    			int end = script.lastIndexOf("}");
    			// A brace can only follow "<script>", so start is at least 8 whenever one exists.
    			// The test therefore mainly rejects a missing '{' (-1) or a '}' that comes before
    			// it.
    			if (start > 0 && end > start) {
    				content = script.substring(start, end + 1);
    			} else {
    				content = null;
    			}
    		} else {
    			content = null;
    		}
    	}

    	List result;
    	// Null here means nothing parseable was found, which is reported as an empty list rather
    	// than an error.
    	if (content != null) {
    		log.debug("解析数据用时: " + (System.currentTimeMillis() - startTime) + " ms");
    		
    		startTime = System.currentTimeMillis();
    		result = parseResults(content);
    		log.debug("解析JSON用时: " + (System.currentTimeMillis() - startTime) + " ms");
    	} else {
    		result = new ArrayList();
    	}
    	
    	return result;
    }
    
    @Override
    public final HtmlElement searchPage(String content, String source) {
    	return null;
    }
}
