package com.melsatix.sms.common;

import static com.melsatix.sms.common.Example.bindImage;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class U8SimpleAdapterTest {
	private final AtomicInteger hits = new AtomicInteger();
	private HttpServer server;

	@Before
	public void start() throws Exception {
		server = Example.serveImage(hits);
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private U8SimpleAdapter adapter(HashMap<String, Bitmap> cache, String... urls) {
		List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		for (String url : urls) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put("Title", url);
			row.put("Image", url);
			rows.add(row);
		}
		return new U8SimpleAdapter(RuntimeEnvironment.getApplication(), rows, android.R.layout.activity_list_item,
				new String[]{"Title", "Image"}, new int[]{android.R.id.text1, android.R.id.icon}, cache);
	}

	@Test
	public void bindsEachUrlsImageLoadingItOnce() {
		HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
		U8SimpleAdapter adapter = adapter(cache, url("/img.png"), url("/img.png"));
		Bitmap first = ((BitmapDrawable) bindImage(adapter, 0).getDrawable()).getBitmap();
		Bitmap second = ((BitmapDrawable) bindImage(adapter, 1).getDrawable()).getBitmap();
		assertEquals(3, first.getWidth());
		assertSame(first, second);
		assertEquals(1, hits.get());
		assertSame(first, cache.get(url("/img.png")));
	}

	@Test
	public void unreadableUrlLeavesNoImageAndTheRestStillBinds() {
		U8SimpleAdapter adapter = adapter(null, url("/missing.png"), url("/img.png"));
		assertNull(bindImage(adapter, 0).getDrawable());
		assertNotNull(bindImage(adapter, 1).getDrawable());
		assertFalse(adapter.cache.containsKey(url("/missing.png")));
	}
}
