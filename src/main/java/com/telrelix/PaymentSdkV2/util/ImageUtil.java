package com.telrelix.PaymentSdkV2.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.telrelix.PaymentSdkV2.common.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ImageUtil {

	/**
	 * Decodes an image of the assets; null when it can't be read.
	 */
	public static Drawable getDrawableFromAssetsFile(Context context, String filePath) {
		try {
			InputStream isStream = context.getAssets().open(filePath);
			Bitmap bitmap = BitmapFactory.decodeStream(isStream);
			isStream.close();
			return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Writes the bitmap as PNG to the external storage; the path, or "" when there is no bitmap or
	 * the write fails.
	 */
	public static String saveBitmapToSd(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		File file = new File(Environment.getExternalStorageDirectory(), Constant.SAVE_SHARE_IMAGE_NAME);
		try {
			FileOutputStream outStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
