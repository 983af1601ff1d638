/*
 * Decodes, scales, reshapes and re-encodes images, and writes the results as JPEG or PNG files.
 * Local file paths are resolved from content or file URIs. Large files are decoded in two passes,
 * bounds first and then with a power-of-two sample size, to limit memory. Batch compression runs
 * on an AsyncTask whose background loop calls compressImage once per path and hands the resulting
 * path list to a listener on the main thread. Other helpers produce rounded-corner PNGs, greyscale
 * 100x100 thumbnails, exact-size copies and sampled view backgrounds.
 */
package com.alsalio.nktms.utils;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.alsalio.normandie.utils.FileUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BitmapImageUtil {
	/**
	 * Byte ceiling for the quality loop in compressImage: 512 * 1024 = 524288 bytes.
	 */
	private static final long BITMAP_LENGTH_THRESHOLD = 512 * 1024;
	/**
	 * Target in pixels for batch compression, passed as both the required width and the required
	 * height.
	 */
	private static final int BITMAP_MAX_SIZE = 800;
	private static final int BITMAP_THUMB_SIZE = 256; // 拍照缩略图大小
	private static final String CONTENT = "content";
	public static final String FILE = "file";

	/**
	 * onComplete receives one entry per input path, in input order, on the main thread; onFail is
	 * called when the background step returns a null list.
	 */
	public interface OnCompressCompleteListener {
		void onComplete(List<String> l);
		void onFail();
	}

	/**
	 * 缩略图的解码配置
	 * 
	 * @return
	 */
	public static Options getThumbOptions() {
		Options options = new Options();
		options.outHeight = BITMAP_THUMB_SIZE;
		options.outWidth = BITMAP_THUMB_SIZE;
		// A sample size of 4 makes the decoder return a quarter of each dimension, which is one
		// sixteenth of the pixels.
		options.inSampleSize = 4;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return options;
	}

	public static String getAbsoluteImagePath(Context context, Uri uri) {
		// Only content and file schemes yield a path. A null or schemeless URI, any other scheme,
		// a null cursor or an empty result gives null, and for content URIs only the first row's
		// DATA column is read.
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		if (TextUtils.isEmpty(scheme)) {
			return null;
		}
		String imagePath = null;
		if (scheme != null) {
			if (scheme.equals(CONTENT)) {
				Cursor cursor = context.getContentResolver().query(uri,
						new String[] { MediaStore.Images.ImageColumns.DATA },
						null, null, null);
				if (cursor == null) {
					return null;
				}
				try {
					if (cursor.moveToNext()) {
						imagePath = cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
					}
				} finally {
					// Closed in finally so that the cursor is released even when reading the
					// column throws.
					cursor.close();
				}
			} else if (scheme.equals(FILE)) {
				imagePath = uri.getPath();
			}
		}
		return imagePath;
	}

	/**
	 * 对图片二次采样后生成缩略图文件
	 * 
	 * @param context
	 * @param inputUri
	 * @param output
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static Uri createThumbUri(Context context, Uri inputUri,
			File output, int reqWidth, int reqHeight) {
		String imagePath = getAbsoluteImagePath(context, inputUri);
		if (TextUtils.isEmpty(imagePath)) {
			return null;
		}
		Options options = new Options();
		// The first pass only fills outWidth and outHeight without allocating pixels, so the
		// sample size can be chosen from the real bounds before the second decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		options.inSampleSize = calculateThumbInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
		if (bitmap != null) {
			BufferedOutputStream outputStream = null;
			try {
				outputStream = new BufferedOutputStream(
						new FileOutputStream(output));
				// Always JPEG at quality 80, whatever the output file is named.
				bitmap.compress(CompressFormat.JPEG, 80, outputStream);
				outputStream.flush();
				outputStream.close();
				bitmap.recycle();
				return Uri.fromFile(output);
			} catch (Exception e) {
				e.printStackTrace();
				closeQuietly(outputStream);
				// The guard keeps a bitmap that was already recycled before the failure from being
				// recycled a second time.
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
		return null;
	}

	/**
	 * 根据指定的图像的宽度和高度创建新的Bitmap。
	 * 
	 * @param bitmap
	 * @param width
	 * @param height
	 * @return
	 */
	public static Bitmap createBitmapWithWH(Bitmap bitmap, int width, int height) {
		int oldWidth = bitmap.getWidth();
		int oldHeight = bitmap.getHeight();
		// When the size already matches, the same instance is returned rather than a copy.
		if (oldWidth == width && oldHeight == height) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.reset();
		// X and Y are scaled independently, so 200x100 to 100x100 uses factors 0.5 and 1.0 and
		// changes the aspect ratio.
		float scaleWidth = ((float) width / oldWidth);
		float scaleHeight = ((float) height / oldHeight);
		matrix.setScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight,
				matrix, false);
	}

	/**
	 * The sample size doubles while both halved dimensions still exceed the request, so the decode
	 * stays at least the requested size on both sides. For 4000x3000 with 256x256, the halves
	 * 2000x1500 give 2, then 4, then 8, where 250 no longer exceeds 256; the decode is therefore
	 * 500x375. Images already within the request get 1.
	 */
	private static int calculateThumbInSampleSize(Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * 按照要求产生圆角边框的图片
	 * 
	 * @param inputPath
	 * @param outputPath
	 * @param radius
	 * @return 失败时返回null
	 */
	public static Uri saveRoundImage(String inputPath, String outputPath,
			float radius) {
		Bitmap bitmap = BitmapFactory.decodeFile(inputPath);
		// Null is returned here for an undecodable input, later if no output bitmap could be
		// allocated, and at the end if writing fails.
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap output = null;

		int[] data = null;
		// 内存不足时取出像素并回收原图后重试，最多尝试两次
		boolean outed = false;
		int i = 0;
		do {
			outed = false;
			i++;
			if (i > 2) {
				break;
			}
			try {
				output = Bitmap.createBitmap(width, height,
						Config.ARGB_8888);

			} catch (OutOfMemoryError e) {
				outed = true;
				if (data == null) {
					// Pixels are copied out only once. On a second OutOfMemoryError the array is
					// already set and the attempt counter stops the loop, leaving output null.
					data = new int[width * height];
					bitmap.getPixels(data, 0, width, 0, 0, width, height);
					bitmap.recycle();
					bitmap = null;
				}
			}
		} while (outed);

		if (output == null) {
			return null;
		}
		Canvas canvas = new Canvas(output);
		final int color = 0xff000000;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, width, height);
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		// Clears the new bitmap to fully transparent so that everything outside the rounded rect
		// stays empty.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// 圆角矩形
		canvas.drawRoundRect(rectF, radius, radius, paint);
		// The opaque black round rect acts as a mask. With SRC_IN the image is kept only where the
		// mask has alpha, so the corners stay transparent.
		paint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.SRC_IN));
		if (data != null) {
			// When the source was recycled after an OutOfMemoryError, the saved pixel array is
			// drawn instead, with hasAlpha set to true.
			canvas.drawBitmap(data, 0, width, 0.0f, 0.0f, width,
					height, true, paint);
		} else {
			canvas.drawBitmap(bitmap, 0, 0, paint);
			bitmap.recycle();
		}
		try {
			File file = new File(outputPath);
			BufferedOutputStream outputStream = new BufferedOutputStream(
					new FileOutputStream(file, false));
			// PNG is used because it keeps the transparent corners; the file is overwritten, not
			// appended to.
			output.compress(CompressFormat.PNG, 100, outputStream);
			outputStream.flush();
			outputStream.close();
			return Uri.fromFile(file);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 压缩单个图片到512K以内，并进行缩放
	 * 
	 * @return
	 */
	private static String compressImage(Context context, String imagePath) {
		// Decodes with a sample size that keeps both sides within 800 pixels; a file that cannot
		// be decoded falls through and its input path is returned unchanged.
		Bitmap bitmap = decodeSampledBitmapFromFile(imagePath, BITMAP_MAX_SIZE,
				BITMAP_MAX_SIZE);
		if (bitmap != null) {
			FileOutputStream fos = null;
			try {
				// The format is the text from the last dot onward, for example .png, and any
				// extension that does not contain png is written as JPEG. A path with no dot makes
				// substring throw, and the catch then returns the original path.
				String format = imagePath.substring(imagePath.lastIndexOf("."));
				File out = new File(FileUtil.getDirector(context, "tmp"),
						getTempPath(format));
				CompressFormat f = null;
				if (!format.contains("png")) {
					f = CompressFormat.JPEG;
				} else {
					f = CompressFormat.PNG;
				}
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				int quality = 100;
				bitmap.compress(f, quality, outputStream);
				// Quality steps through 100, 80, 60, 40 and 20. If 20 still exceeds the ceiling,
				// quality drops to 0, the image is encoded once more at 20, and that result is
				// kept whatever its size.
				while (outputStream.toByteArray().length > BITMAP_LENGTH_THRESHOLD) {
					outputStream.reset();
					quality -= 20;
					if (quality < 20) {
						bitmap.compress(f, 20, outputStream);
						break;
					}
					bitmap.compress(f, quality, outputStream);
				}
				// Only the final encoded bytes are written, to a file named by getTempPath inside
				// the directory that FileUtil.getDirector returns for tmp.
				fos = new FileOutputStream(out);
				fos.write(outputStream.toByteArray());
				fos.flush();
				fos.close();
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
				return out.getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
				closeQuietly(fos);
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
				// Any failure falls back to the original path, so the batch still gets an entry
				// for this image.
				return imagePath;
			}
		}
		return imagePath;
	}

	public static void compressImages(Context context, List<String> inputs,
			OnCompressCompleteListener listener) {
		CompressImagesTask task = new CompressImagesTask(context, inputs,
				listener);
		// The task starts here; the listener is called back from onPostExecute on the main thread.
		task.execute();
	}

	/**
	 * The method is static synchronized, so the class itself is the lock and only one thread at a
	 * time decodes through it.
	 */
	@SuppressWarnings("deprecation")
	private static synchronized Bitmap decodeSampledBitmapFromFile(
			String imgPath, int reqWidth, int reqHeight) {
		final Options options = new Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imgPath, options);
	}

	/**
	 * Sample size grows by powers of two, since the decoder rounds other values down. For
	 * 3000x2000 with 800 requested, the width loop stops at 4 (3000/4 = 750), and 2000/4 = 500
	 * already fits.
	 */
	private static int calculateInSampleSize(Options options, int reqWidth,
			int reqHeight) {
		final int rawHeight = options.outHeight;
		final int rawWidth = options.outWidth;
		int inSampleSize = 1;
		// Width is reduced first and height continues from that sample size, so the result
		// satisfies both limits.
		while (rawWidth / inSampleSize > reqWidth) {
			inSampleSize *= 2;
		}
		while (rawHeight / inSampleSize > reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	private static String getTempPath(String format) {
		// The name is IMG_ followed by a 17-digit local time to the millisecond and then the given
		// extension; .jpg gives IMG_yyyyMMddHHmmssSSS.jpg.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS",
				Locale.getDefault());
		StringBuilder sb = new StringBuilder();
		sb.append("IMG_");
		sb.append(sdf.format(date));
		sb.append(format);
		return sb.toString();
	}

	private static void closeQuietly(Closeable c) {
		// A null argument is ignored and a failed close is only printed, so cleanup inside catch
		// blocks raises no second exception.
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 转换为黑白图片
	public static Bitmap convertToBlackWhite(Bitmap bmp) {
		Bitmap faceIconGreyBitmap = null;
		try {
			int width = bmp.getWidth(); // 获取位图的宽
			int height = bmp.getHeight(); // 获取位图的高
			int[] pixels = new int[width * height]; // 通过位图的大小创建像素点数组
			bmp.getPixels(pixels, 0, width, 0, 0, width, height);
			// Alpha is forced to 0xFF, so every output pixel is opaque whatever the source alpha.
			int alpha = 0xFF << 24;
			for (int i = 0; i < height; i++) {
				for (int j = 0; j < width; j++) {
					int grey = pixels[width * i + j];
					int red = ((grey & 0x00FF0000) >> 16);
					int green = ((grey & 0x0000FF00) >> 8);
					int blue = (grey & 0x000000FF);
					// With weights 0.3, 0.59 and 0.11, red 200, green 100 and blue 50 give 60 + 59
					// + 5.5 = 124.5, which truncates to 124 and is copied into all three channels.
					grey = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
					grey = alpha | (grey << 16) | (grey << 8) | grey;
					pixels[width * i + j] = grey;
				}
			}
			// RGB_565 stores two bytes per pixel and no alpha.
			faceIconGreyBitmap = Bitmap.createBitmap(width, height,
					Config.RGB_565);
			faceIconGreyBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

			// The grey bitmap is center-cropped and scaled to 100x100, and OPTIONS_RECYCLE_INPUT
			// recycles the full-size grey bitmap. The caller's bmp is left as it is.
			faceIconGreyBitmap = ThumbnailUtils.extractThumbnail(
					faceIconGreyBitmap, 100, 100,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception during conversion results in null.
			faceIconGreyBitmap = null;
		}
		return faceIconGreyBitmap;
	}

	public static class CompressImagesTask extends
			AsyncTask<Void, Void, List<String>> {
		private Context context;
		private OnCompressCompleteListener mListener;
		private List<String> mInputs;

		CompressImagesTask(Context c, List<String> l,
				OnCompressCompleteListener listener) {
			mInputs = l;
			// Only the application context is kept, not the context that was passed in.
			context = c.getApplicationContext();
			mListener = listener;
		}

		@Override
		protected List<String> doInBackground(Void... params) {
			List<String> list = new ArrayList<String>();
			// A null path stays a null entry, so each output position matches its input position.
			for (String p : mInputs) {
				String result = null;
				if (p != null) {
					result = compressImage(context, p);
					if (null == result) {
						// After cancel(true), AsyncTask calls onCancelled instead of
						// onPostExecute.
						cancel(true);
						return null;
					}
				}
				list.add(result);
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<String> result) {
			// This runs on the main thread, and a null result goes to onFail.
			if (mListener != null) {
				if (null != result) {
					mListener.onComplete(result);
				} else {
					mListener.onFail();
				}
			}
		}
	}

	// 大图片加载进背景
	public static void setBigImageToView(View view,
			Resources resources , int resId, int scale) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 实例化一个100K的临时存储空间options.inTempStorage
		options.inTempStorage = new byte[100 * 1024]; 
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		// scale is used as the sample size, so 2 decodes at half width and half height. RGB_565
		// uses two bytes per pixel instead of four.
		options.inSampleSize = scale;
		options.inInputShareable = true;
		Bitmap bitmap = BitmapFactory
				.decodeResource(resources, resId,
						options);// 直接解码，返回引用
		BitmapDrawable bmpDraw = new BitmapDrawable(resources,
				bitmap);
		// The new drawable replaces the view's entire background.
		view.setBackgroundDrawable(bmpDraw);
	}
}
