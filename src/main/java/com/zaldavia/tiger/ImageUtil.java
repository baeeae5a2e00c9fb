package com.zaldavia.tiger;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The picture picked for the wallpaper: where it is, and its scaled copy.
 */
final class ImageUtil {

	/** The file path of a file: Uri, or of a content: Uri through the resolver's data column. */
	static String getPathFromUri(Context context, Uri uri) {
		if (!"file".equals(uri.getScheme())) {
			String[] projection = { MediaStore.Images.Media.DATA };
			try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
				if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
					return cursor.getString(0);
				}
			}
		}
		// A Uri that names no file gives a path where no file is.
		return uri.getPath();
	}

	/**
	 * Writes the picture as JPEG, its longer side at most maxSize, keeping its aspect ratio; a
	 * smaller one keeps its size. False, and nothing written, when path is no picture.
	 */
	static boolean saveScaledImage(String path, File target, int maxSize) {
		Bitmap picture = BitmapFactory.decodeFile(path);
		if (picture == null) {
			return false;
		}
		float scale = Math.min(1f, (float) maxSize / Math.max(picture.getWidth(), picture.getHeight()));
		Bitmap scaled = Bitmap.createScaledBitmap(picture, Math.max(1, Math.round(picture.getWidth() * scale)),
				Math.max(1, Math.round(picture.getHeight() * scale)), true);
		try (FileOutputStream out = new FileOutputStream(target)) {
			return scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			target.delete();
			return false;
		}
	}
}
