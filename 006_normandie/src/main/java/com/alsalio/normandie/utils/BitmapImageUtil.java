/*
 * Android bitmap helpers that resolve image Uris to file paths, decode images at a reduced sample
 * size, write thumbnails, rounded-corner copies and size-capped temp copies, and convert bitmaps
 * to grayscale or scaled copies. Decoding usually runs in two passes: a bounds-only pass fills
 * outWidth and outHeight, a sample-size calculator picks a power of two, and a second pass decodes
 * the reduced bitmap. compressImage builds on decodeSampledBitmapFromFile, and CompressImagesTask
 * runs compressImage over a list off the main thread, reporting to an OnCompressCompleteListener
 * on the main thread. The methods share no mutable state.
 */
package com.alsalio.normandie.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class BitmapImageUtil {

	private static final String TAG = BitmapImageUtil.class.getSimpleName();

	public static final String CONTENT = "content";
	public static final String FILE = "file";

	public static final int BITMAP_THUMB_SIZE = 256;
	public static final int BITMAP_MAX_SIZE = 800;
	public static final long BITMAP_LENGTH_THRESHOLD = 512 * 1024; // 512KB

	public static BitmapFactory.Options getThumbOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outHeight = BitmapImageUtil.BITMAP_THUMB_SIZE;
		options.outWidth = BitmapImageUtil.BITMAP_THUMB_SIZE;
		// A sample size of 4 divides each side by 4 when these options are passed to a decode
		// call.
		options.inSampleSize = 4; // 1/16

		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		return options;
	}

	/**
	 * content Uris read the MediaStore DATA column of the first row, and file Uris give their
	 * path; a null Uri, an empty scheme, a null cursor, an empty cursor or any other scheme yields
	 * null.
	 */
	public static String getAbsoluteImagePath(Context context, final Uri uri) {
		String res = null;
		if (uri == null) {
			return res;
		}
		String scheme = uri.getScheme();
		if (TextUtils.isEmpty(scheme)) {
			return res;
		}
		switch (scheme) {
		case CONTENT:
			Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			if (cursor == null) {
				return res;
			}
			try {
				if (cursor.moveToNext()) {
					res = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				}
			} finally {
				cursor.close();
			}
			break;
		case FILE:
			res = uri.getPath();
			break;
		}
		return res;
	}

	/**
	 * Returns a file Uri for the JPEG thumbnail at quality 80, or null if the path cannot be
	 * resolved, the image cannot be decoded or writing fails; the decoded bitmap is recycled in
	 * each case once it exists.
	 */
	public static Uri createThumbUri(Context context, Uri uri, File thumbFile, int reqWidth, int reqHeight) {
		Uri res = null;
		String filePath = BitmapImageUtil.getAbsoluteImagePath(context, uri);
		if (TextUtils.isEmpty(filePath)) {
			return res;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateThumbInSampleSize(options, reqHeight, reqWidth);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		if (bitmap == null) {
			return res;
		}
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(thumbFile));
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos); // 将图片压缩到流中
				bos.flush();
			} finally {
				bos.close();
			}
			res = Uri.fromFile(thumbFile);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			bitmap.recycle();
		}
		return res;
	}

	/**
	 * Scales each axis on its own, so aspect ratio is not kept: a 400x300 bitmap asked for 800x800
	 * gets scales 2.0 and about 2.67. When the size already matches, the same instance is returned
	 * rather than a copy.
	 */
	public static Bitmap createBitmapWithWH(Bitmap bitmap, int screenWidth, int screenHeight) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (w == screenWidth && h == screenHeight) {
			return bitmap;
		}
		// Create matrix for the manipulation
		Matrix matrix = new Matrix();
		matrix.reset(); // 重置矩阵

		// Resize the bitmap
		matrix.setScale((float) screenWidth / (float) w, (float) screenHeight / (float) h);

		// Create a new scaled bitmap
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
	}

	/**
	 * Halves both sides first, then doubles the sample size while both halves still exceed the
	 * request, so it stops once either side fits. For 4000x3000 against 256x256: halves 2000 and
	 * 1500 give 2, then 4, then 8, where the height half drops to 187, so the result is 8.
	 */
	private static int calculateThumbInSampleSize(BitmapFactory.Options options, int reqHeight, int reqWidth) {

		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			int heightRatio = height / 2;
			int widthRatio = width / 2;
			while (heightRatio / inSampleSize > reqHeight && widthRatio / inSampleSize > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	// 对图片进行圆角化
	public static Uri saveRoundImage(String srcImagePath, String dstImagePath, float roundPx) {
		Bitmap bitmap = BitmapFactory.decodeFile(srcImagePath);
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = null;
		Bitmap output = null;
		for (int i = 0; i < 2; i++) {
			try {
				output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
				if (pixels == null) {
					pixels = new int[w * h];
					bitmap.getPixels(pixels, 0, w, 0, 0, w, h);  // 获取位图像素点值
					bitmap.recycle();
					bitmap = null;
				}
				continue;
			}
			break;
		}
		if (output == null) {
			return null;
		}

		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, w, h);
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		// The canvas is cleared to transparent and a black rounded rectangle is drawn, so that
		// SRC_IN then keeps image pixels only inside that shape and leaves the corners
		// transparent.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.BLACK);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		if (pixels != null) {
			canvas.drawBitmap(pixels, 0, w, 0.0F, 0.0F, w, h, true, paint);  // 根据像素点绘制画布
		} else {
			canvas.drawBitmap(bitmap, 0, 0, paint);

			bitmap.recycle();
		}
		try {
			File dstFile = new File(dstImagePath);
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(dstFile, false));
			// PNG is used because it keeps the transparent corners.
			output.compress(Bitmap.CompressFormat.PNG, 100, bos); // 将图片压缩到流中
			bos.flush();
			bos.close();
			return Uri.fromFile(dstFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the path of a temp copy no larger than 800 on either side, or the original path if
	 * decoding fails or any step throws. The suffix is taken from the last dot, and a suffix
	 * without "png" is written as JPEG.
	 */
	public static String compressImage(Context context, String filePath) {
		Bitmap resizedBitmap = decodeSampledBitmapFromFile(filePath, BITMAP_MAX_SIZE, BITMAP_MAX_SIZE);
		if (resizedBitmap != null) {
			try {
				int quality = 100; // 0-100
				String suffix = filePath.substring(filePath.lastIndexOf("."));
				File tempFile = new File(FileUtil.getDirector(context, "tmp"), getTempPath(suffix));
				Bitmap.CompressFormat format;
				if (suffix.indexOf("png") == -1) {
					format = Bitmap.CompressFormat.JPEG;
				} else {
					format = Bitmap.CompressFormat.PNG;
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				resizedBitmap.compress(format, quality, baos);
				// Quality steps 100, 80, 60 and so on until the output fits under 512KB or quality
				// reaches 0. PNG ignores quality, so it is encoded once.
				while (format == Bitmap.CompressFormat.JPEG && quality > 0 && baos.toByteArray().length > BITMAP_LENGTH_THRESHOLD) {
					baos.reset();
					quality -= 20;
					resizedBitmap.compress(format, quality, baos);
				}
				FileOutputStream fos = new FileOutputStream(tempFile);
				try {
					fos.write(baos.toByteArray());
					fos.flush();
				} finally {
					fos.close();
				}
				if (!resizedBitmap.isRecycled()) {
					resizedBitmap.recycle();
				}
				filePath = tempFile.getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return filePath;
	}

	/**
	 * Starts an AsyncTask, so this must be called where AsyncTask execution is allowed; results
	 * arrive through the listener.
	 */
	public static void compressImages(Context context, List<String> filePaths, OnCompressCompleteListener listener) {
		new CompressImagesTask(context, filePaths, listener).execute();
	}

	/**
	 * synchronized on the class, so decodes through this method from several threads run one at a
	 * time.
	 */
	public static synchronized Bitmap decodeSampledBitmapFromFile(String pathName, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(pathName, options);
	}

	/**
	 * Powers of two, since the decoder rounds other values down. For 3000x4000 against 800: the
	 * width gives 4 (750), then the height pushes it to 8 (500).
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Width and height are checked in turn, and the height loop starts from the width's
		// result, so the final value satisfies both sides.
		while (width / inSampleSize > reqWidth) {
			inSampleSize *= 2;
		}
		while (height / inSampleSize > reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	private static String getTempPath(String suffix) {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// Names come from the current time to the millisecond, so two calls in the same
		// millisecond with the same suffix give the same name.
		return "IMG_" + dateFormat.format(date) + suffix;
	}

	public static class CompressImagesTask extends AsyncTask<Void, Void, List<String>> {

		private Context context;
		private List<String> mInputs;
		private OnCompressCompleteListener mListener;

		public CompressImagesTask(Context context, List<String> filePaths, OnCompressCompleteListener listener) {
			this.mInputs = filePaths;
			// The application context is kept rather than the caller's, so the running task holds
			// no reference to an Activity.
			this.context = context.getApplicationContext();
			this.mListener = listener;
		}

		@Override
		protected List<String> doInBackground(Void... params) {
			List<String> output = new ArrayList<>();
			// A null input path is carried through as a null entry, so the output list keeps the
			// input's positions.
			for (String path : mInputs) {
				String outPath = null;
				if (path != null) {
					outPath = compressImage(context, path);
					if (outPath == null) {
						cancel(true);
						return null;
					}
				}
				output.add(outPath);
			}
			return output;
		}

		@Override
		protected void onPostExecute(List<String> filePaths) {
			// A null result, as returned after cancel, is reported through onFail; a missing
			// listener drops the result.
			if (mListener != null) {
				if (filePaths != null) {
					mListener.onComplete(filePaths);
				} else {
					mListener.onFail();
				}
			}
		}
	}

	public interface OnCompressCompleteListener {
		void onComplete(List<String> filePaths);

		void onFail();
	}

	/**
	 * 黑白化图片
	 */
	@TargetApi(8)
	public static Bitmap convertToBlackWhite(Bitmap bmp) {
		int width = 0;
		int height = 0;
		// ALPHA forces each output pixel fully opaque, whatever the source alpha.
		final int ALPHA = 0xFF << 24;
		int red;
		int green;
		int blue;
		int[] pixels = null;
		int pixelColor;

		int newPixel;

		try {
			width = bmp.getWidth();
			height = bmp.getHeight();
			final int area = width * height;
			pixels = new int[area];
			bmp.getPixels(pixels, 0, width, 0, 0, width, height);

			for (int i = 0; i < height; i++) {
				for (int j = 0; j < width; j++) {
					pixelColor = pixels[width * i + j];
					red = ((pixelColor & 0x00FF0000) >> 16);
					green = ((pixelColor & 0x0000FF00) >> 8);
					blue = pixelColor & 0x000000FF;
					// Weighted sum of the channels, truncated: red 200, green 100, blue 50 gives
					// 60 + 59 + 5.5 = 124.5, stored as 124 in all three channels.
					newPixel = (int) (red * 0.3 + green * 0.59 + blue * 0.11);

					newPixel = ALPHA | (newPixel << 16) | (newPixel << 8) | newPixel;

					pixels[width * i + j] = newPixel;

				}
			}

			Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			newBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			//保持长宽一致可以让新的bitmap不走样
			return ThumbnailUtils.extractThumbnail(newBitmap, 100, 100, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * 在View中显示大图片
	 *
	 * @param view        view
	 * @param res         Resources
	 * @param resourceId  图片id
	 * @param sampleScale 缩放比例（例如2表示缩小2倍）
	 */
	public static void setBigImageToView(View view, Resources res, int resourceId, int sampleScale) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		/** 获取资源图片 */
		opt.inTempStorage = new byte[100 * 1024];
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inSampleSize = sampleScale;
		opt.inInputShareable = true;
		Bitmap bitmap = BitmapFactory.decodeResource(res, resourceId, opt);
		view.setBackgroundDrawable(new BitmapDrawable(res, bitmap));

	}

}
