package com.melsatix.sms.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

// Run with: mvn -q test -Dtest=Example
@RunWith(RobolectricTestRunner.class)
public class Example {
	static HashMap<String, Object> note(int id, String title, String time) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ID", id);
		map.put("Title", title);
		map.put("Content", title + " text");
		map.put("LayoutID", "7");
		map.put("LayoutName", "Work");
		map.put("AddTime", time);
		return map;
	}

	// serves a 3x2 PNG at /img.png on loopback, counting the requests
	static HttpServer serveImage(AtomicInteger hits) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/img.png", exchange -> {
			hits.incrementAndGet();
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		server.start();
		return server;
	}

	static ImageView bindImage(U8SimpleAdapter adapter, int position) {
		Context context = RuntimeEnvironment.getApplication();
		return adapter.getView(position, null, new FrameLayout(context)).findViewById(android.R.id.icon);
	}

	@Test
	public void run() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		U8SQLiteHelper helper = new U8SQLiteHelper(context);
		helper.insertData(helper, note(1, "Milk", "2026-12-01 08:00"));
		helper.insertData(helper, note(2, "Call Bob", "2026-12-02 09:30"));
		helper.updateData(helper, note(2, "Call Bob at 10", "2026-12-02 09:45"));
		helper.deleteData(helper, 1);
		List<HashMap<String, Object>> notes = helper.queryData(helper);
		for (HashMap<String, Object> row : notes) {
			System.out.println(row.get("ID") + " " + row.get("OpTime") + " " + row.get("Title") + ": " + row.get("Content"));
		}

		HttpServer server = serveImage(new AtomicInteger());
		notes.get(0).put("Image", "http://127.0.0.1:" + server.getAddress().getPort() + "/img.png");
		U8SimpleAdapter adapter = new U8SimpleAdapter(context, notes, android.R.layout.activity_list_item,
				new String[]{"Title", "Image"}, new int[]{android.R.id.text1, android.R.id.icon}, null);
		Bitmap bitmap = ((BitmapDrawable) bindImage(adapter, 0).getDrawable()).getBitmap();
		System.out.println("row image: " + bitmap.getWidth() + "x" + bitmap.getHeight());
		server.stop(0);
	}
}
