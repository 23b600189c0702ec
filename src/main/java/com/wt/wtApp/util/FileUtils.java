package com.wt.wtApp.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;

public class FileUtils {
	/** The manifest's FileProvider, which WebActivity uses too. */
	private static final String AUTHORITY = "com.fjsz.fjszApp.second.provider";

	/** Opens the file in a viewer app chosen by the MIME type of its extension. */
	public static void openFile(Context context, File file) {
		String name = file.getName();
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		Uri uri = FileProvider.getUriForFile(context, AUTHORITY, file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, type == null ? "*/*" : type);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
