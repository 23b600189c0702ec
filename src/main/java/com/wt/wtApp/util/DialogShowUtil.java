package com.wt.wtApp.util;

import android.app.ProgressDialog;
import android.content.Context;

/** A progress dialog showing a message while a request runs. */
public class DialogShowUtil {
	private final ProgressDialog dialog;

	public DialogShowUtil(Context context, String message) {
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
	}

	public void dialogShow() {
		dialog.show();
	}

	public void dialogDismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
