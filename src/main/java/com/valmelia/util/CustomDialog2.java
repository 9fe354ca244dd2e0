/*
 * An AlertDialog.Builder under its own name, adding nothing to it.
 */
package com.valmelia.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示对话框：一条消息和一个按钮
 */
public class CustomDialog2 {

	public static class Builder extends AlertDialog.Builder {

		public Builder(Context context) {
			super(context);
		}
	}
}
