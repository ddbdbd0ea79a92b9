/*
 * Tests the image binding of the list adapter against a local HTTP server that serves one small
 * PNG. Rows carry a URL under both Title and Image, and getView binds the image off the UI thread,
 * so each test binds, waits on the main looper, then inspects the ImageView. The request counter
 * and the shared cache map show that a URL is fetched once and reused, and a failed fetch leaves
 * no drawable and no cache entry.
 */
package com.melsatix.sms.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class U8SimpleAdapterTest {
	/**
	 * Atomic because the server's handler thread increments it while the test thread reads it.
	 */
	private final AtomicInteger hits = new AtomicInteger();
	private HttpServer server;

	// serves a 3x2 PNG at /img.png on loopback, counting the requests
	@Before
	public void start() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		// Port 0 asks for any free port; url() reads the chosen one back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/img.png", exchange -> {
			hits.incrementAndGet();
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/**
	 * Maps Title to text1 and Image to icon in the stock layout; the cache map is passed straight
	 * to the adapter, so the test can inspect what gets stored.
	 */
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

	private ImageView bindImage(U8SimpleAdapter adapter, int position) {
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		// A null convertView makes the adapter build a fresh row for each call.
		return adapter.getView(position, null, parent).findViewById(android.R.id.icon);
	}

	// waits for a row image's download, then binds it on the UI thread
	private void awaitImage() {
		((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(5000);
		// poll blocks up to five seconds until the download posts to the main looper; idle then
		// runs the queued posts so the drawable is set.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bindsEachUrlsImageLoadingItOnce() {
		HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
		U8SimpleAdapter adapter = adapter(cache, url("/img.png"), url("/img.png"));
		ImageView view = bindImage(adapter, 0);
		assertNull(view.getDrawable()); // loading off the UI thread
		awaitImage();
		Bitmap first = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// Row 1 is bound after the first download finished, so its bitmap comes from the cache, at
		// once and as the same object.
		Bitmap second = ((BitmapDrawable) bindImage(adapter, 1).getDrawable()).getBitmap();
		assertEquals(3, first.getWidth());
		assertSame(first, second);
		// One request for two rows proves the second bind never fetched.
		assertEquals(1, hits.get());
		assertSame(first, cache.get(url("/img.png")));
	}

	@Test
	public void unreadableUrlLeavesNoImageAndTheRestStillBinds() {
		// With a null cache, the test still expects the adapter to hold its own map; only /img.png
		// has a handler, so the other URL gets a 404 and fails to open.
		U8SimpleAdapter adapter = adapter(null, url("/missing.png"), url("/img.png"));
		ImageView missing = bindImage(adapter, 0);
		ImageView next = bindImage(adapter, 1);
		awaitImage();
		// The failed row stays empty while the row after it binds normally.
		assertNull(missing.getDrawable());
		assertNotNull(next.getDrawable());
		assertFalse(adapter.cache.containsKey(url("/missing.png")));
	}
}
