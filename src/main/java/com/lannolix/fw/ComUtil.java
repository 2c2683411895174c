/*
 * Small helpers for dialogs and the thumbnail file cache: an alert with only an OK button, a
 * file-exists check, a private file write and a bitmap read.
 */
package com.lannolix.fw;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class ComUtil {

	public void errorDialog(Context ctx, String msg) {
		showDialog(ctx, "Error", msg);
	}

	public void showDialog(Context ctx, String title, String msg) {
		AlertDialog.Builder ad = new AlertDialog.Builder(ctx);
		ad.setTitle(title);
		ad.setMessage(msg);
		// A null listener means OK just dismisses the dialog.
		ad.setPositiveButton("OK", null);
		ad.show();
	}

	/**
	 * True when the cached image file exists.
	 */
	public boolean com_chkImageList(String path) {
		// Returns false when the cache entry has a row but its file is missing.
		return new File(path).exists();
	}

	/**
	 * Writes the bytes to the app's private file of that name; false on failure.
	 */
	public boolean com_saveFile2SD(Context ctx, String name, byte[] dat) {
		try {
			// MODE_PRIVATE overwrites any file with that name in the app's files directory, the
			// directory ComFunc2Test passes as the cache base.
			FileOutputStream out = ctx.openFileOutput(name, Context.MODE_PRIVATE);
			out.write(dat);
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public Bitmap com_readBmp(String path) {
		// BitmapFactory returns null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(path);
	}
}
