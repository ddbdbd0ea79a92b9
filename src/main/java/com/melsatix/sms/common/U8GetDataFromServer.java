package com.melsatix.sms.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class U8GetDataFromServer {
	//读取网址上的图片, throws when the URL can't be read
	public Bitmap returnBitMap(String url) throws IOException {
		try (InputStream is = new URL(url).openStream()) {
			return BitmapFactory.decodeStream(is);
		}
	}
}
