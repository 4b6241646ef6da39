/*
 * Points the app's HTTP client, downloader and result parsers at the image search, album-store and
 * image hosts, which are answered through the JVM proxy setting. It checks the parsed items,
 * paging, the saved and unzipped album index, and the failure statuses. The expected counts and
 * titles follow from the replacement WebServer's catalogue, so changing that catalogue changes
 * these numbers.
 */
package com.garlarex.g526.android.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garlarex.g526.android.app.l1l.model.ImageItem;
import com.garlarex.g526.android.app.local.source.baidu.BaiduJsonSearch;
import com.garlarex.g526.android.app.local.source.bing.BingXpathSearch;
import com.garlarex.g526.android.app.local.source.bing.ResultSearcher;
import com.garlarex.g526.android.app.local.source.google.HtmlImageSearch;
import com.garlarex.g526.android.common.json.JsonArray;
import com.garlarex.g526.android.common.json.JsonParser;
import com.garlarex.g526.android.common.net.HttpRequest;
import com.garlarex.g526.android.filecache.FileUtils;

import java.io.File;
import java.io.FileReader;
import java.net.URLEncoder;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garlarex.g526.android.app.gallery.activity.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest extends AppTestSupport {

    @Test
    public void baiduJsonIsDecodedFromGbkAndPaged() throws Exception {
        // The word is encoded in GBK, the charset the WebServer decodes Baidu queries with; UTF-8
        // bytes would not decode to the catalogue word.
        String url = "http://image.baidu.com/i?tn=baiduimagejson&word=" + URLEncoder.encode("宠物", "GBK");
        HttpResponse first = HttpClient.get(url).execute();
        assertTrue(first.isOk());
        List items = new BaiduJsonSearch().searchItems(first.getContent(), first.getUrl());
        // A page holds at most 4 entries (PAGE_SIZE), and pn=4 starts at the fifth match, so the 2
        // items there mean 6 matches for the word in all.
        assertEquals(4, items.size());
        ImageItem item = (ImageItem) items.get(0);
        assertEquals("白猫", item.getTitle());
        assertEquals("http://www.example.com/pages/1.html", item.getFrom());
        List second = new BaiduJsonSearch().searchItems(HttpClient.get(url + "&pn=4").execute().getContent(), url);
        assertEquals(2, second.size());
        assertEquals("金鱼", ((ImageItem) second.get(1)).getTitle());
    }

    @Test
    public void googlePageGivesItemsWithLinksAndPageNumber() throws Exception {
        String url = "http://images.google.com.hk/search?q=" + URLEncoder.encode("花", "utf-8") + "&start=0";
        HttpResponse res = HttpClient.get(url).execute();
        HtmlImageSearch parser = new HtmlImageSearch();
        List items = parser.searchItems(res.getContent(), res.getUrl());
        assertEquals(3, items.size());
        ImageItem rose = (ImageItem) items.get(0);
        assertEquals("玫瑰", rose.getTitle());
        assertEquals("http://img.example.com/11-600x600.png", rose.getUrl());
        assertEquals("http://www.example.com/pages/11.html", rose.getFrom());
        assertEquals("http://img.example.com/11-160x120.png", rose.getThumb());
        // The page marker in the result page is start / 4 + 1, which is 1 for start=0.
        assertEquals(1, parser.getCount());
        // an '&' followed by words before a ';' is text, not an entity
        assertEquals("Tom & Jerry; cats & dogs", FileUtils.decodeEntities("Tom & Jerry; cats &amp; dogs"));
    }

    @Test
    public void bingSpansAndHotWordsAreRead() throws Exception {
        String url = "http://cn.bing.com/images/async?q=" + URLEncoder.encode("汽车", "utf-8")
                + "&qft=+filterui:imagesize-large&first=0&count=60";
        HttpResponse res = HttpClient.get(url).execute();
        List items = new BingXpathSearch().searchItems(res.getContent(), res.getUrl());
        // The large filter keeps entries whose longer side is at least 800 pixels (large or huge),
        // and count=60 lets one page hold all of them.
        assertEquals(2, items.size());
        assertEquals("跑车", ((ImageItem) items.get(0)).getTitle());
        assertEquals("http://img.example.com/14-1280x720.png", ((ImageItem) items.get(0)).getUrl());

        List hot = new ResultSearcher().fetchAll();
        // The hot-word page lists at most the first ten catalogue entries, each labelled like "1.
        // 白猫", so the expected first title shows the number prefix removed.
        assertEquals(10, hot.size());
        assertEquals("白猫", ((ImageItem) hot.get(0)).getTitle());
    }

    @Test
    public void albumIndexIsSavedAndListsAlbums() throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"), "index-" + System.nanoTime());
        dir.mkdirs();
        String zip = dir + "/index.zip";
        // The downloaded zip holds index/index.json and one cover image per album; the server
        // makes at most three albums, one per distinct group word.
        assertTrue(HttpRequest.create("http://storage.live.com/items/0000000000000000!0000").saveTo(zip));
        FileUtils.unzip(zip, dir + "/out");
        JsonArray index = (JsonArray) JsonParser.parse(new FileReader(dir + "/out/index/index.json"));
        assertEquals(3, index.size());
        assertEquals("album-1", index.get(0).getString("gid"));
        assertEquals("http://storage.live.com/albums/album-1.zip", index.get(0).getString("downUrl"));
        assertTrue(new File(dir + "/out/index/covers/album-1.png").exists());
    }

    @Test
    public void refusedAndMissingRequestsFail() throws Exception {
        // Image id 999 is past the end of the catalogue, so the server answers 404; the failed
        // save below must leave no file at the target.
        HttpResponse missing = HttpClient.get("http://img.example.com/999-10x10.png").execute();
        assertFalse(missing.isOk());
        assertEquals(404, missing.getStatus());
        File target = new File(System.getProperty("java.io.tmpdir"), "missing-" + System.nanoTime() + ".png");
        assertFalse(HttpRequest.create("http://img.example.com/999-10x10.png").saveTo(target.getPath()));
        assertFalse(target.exists());

        // Port 1 is expected to refuse the connection, which the client must report as status -1
        // rather than throw.
        System.setProperty("http.proxyPort", "1");
        try {
            HttpResponse refused = HttpClient.get("http://cn.bing.com/images/").execute();
            assertFalse(refused.isOk());
            assertEquals(-1, refused.getStatus());
        } finally {
            // Runs even when an assertion fails. With the WebServer, stop clears the proxy
            // properties and start sets them to its new port, undoing port 1 for later tests.
            server.stop();
            server.start();
        }
    }
}
