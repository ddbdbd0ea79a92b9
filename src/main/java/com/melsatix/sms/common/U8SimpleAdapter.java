/*
 * Binds list rows as SimpleAdapter does, but loads each image from its URL on a background thread
 * and keeps the bitmaps in a map that callers may share between adapters.
 */
package com.melsatix.sms.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class U8SimpleAdapter extends SimpleAdapter {  

	public HashMap<String, Bitmap> cache = null;
	public U8SimpleAdapter(Context context, List<? extends Map<String, ?>> data,  
            int resource, String[] from, int[] to,HashMap<String, Bitmap> Cache) {
		super(context, data, resource, from, to);
		if(Cache != null){
			cache = Cache;
		}else{
			cache = new HashMap<String, Bitmap>();
		}
	} 
	@Override
	public void setViewImage(ImageView v, String value) {
		// The tag records which URL a possibly reused view should now show.
		v.setTag(value);
		try {
			U8GetDataFromServer gdfs = new U8GetDataFromServer();
			Bitmap bitmap;
			// reuse the cached bitmap of each image URL, else load it
			if(cache.containsKey(value)){
				bitmap = cache.get(value);
			}else{
				// off the UI thread; bind if the view still shows this URL
				v.setImageDrawable(null);
				new Thread(() -> {
					try {
						Bitmap loaded = gdfs.returnBitMap(value);
						new Handler(Looper.getMainLooper()).post(() -> {
							// Runs on the main thread, so the map is only written there; a null
							// result is cached too and later shown as no image.
							cache.put(value, loaded);
							if(value.equals(v.getTag())) v.setImageBitmap(loaded);
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}).start();
				return;
			}
			v.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}  
	} 
}
