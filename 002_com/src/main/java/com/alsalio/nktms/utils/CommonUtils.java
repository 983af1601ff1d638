/*
 * Small helpers that read a dimension resource in pixels, copy trimmed text to the system
 * clipboard and report the display width in pixels.
 */
package com.alsalio.nktms.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public class CommonUtils {

	public static float getDimen(Context context, int resId) {
		return context.getResources().getDimension(resId);
	}
	
	public static void copy(String content, Context context) {
		// ClipData is used from API 11 onward, and the older text-only clipboard before that.
		// content must be non-null because it is trimmed first.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			android.content.ClipboardManager clipboard = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// 将文本内容放到系统剪贴板里。
			ClipData clip = ClipData.newPlainText(null, content.trim());
			clipboard.setPrimaryClip(clip);
		} else {  
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context  
	                .getSystemService(Context.CLIPBOARD_SERVICE);  
	        clipboard.setText(content.trim());  
	    }
	}
	
	public static int getWindowWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The width in pixels of the current display metrics, which follow the current
		// orientation.
		return metrics.widthPixels;
	}
}
