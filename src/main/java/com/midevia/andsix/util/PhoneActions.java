/*
 * Phone helpers that act through the given Context: opening the dialer prefilled with a number,
 * and putting text on the clipboard.
 */
package com.midevia.andsix.util;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.widget.Toast;

public class PhoneActions {

	// 电话拨号
	public static void dial(Context context, String number) {
		try {
			// Only numbers accepted by isGlobalPhoneNumber reach the dialer; any other number
			// shows a short toast instead.
			if (PhoneNumberUtils.isGlobalPhoneNumber(number)) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				// ACTION_DIAL with a tel: URI only opens the dialer, so the user still confirms
				// the call.
				intent.setData(Uri.parse("tel:" + number));
				context.startActivity(intent);
			} else {
				Toast.makeText(context, "号码不可用！", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Any exception from building or starting the intent becomes a toast.
			Toast.makeText(context, "拨打电话失败，请重试！", Toast.LENGTH_SHORT).show();
		}
	}

	public static void copyToClipboard(Context context, String str) {
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);

		// Replaces the clipboard contents with str as plain text.
		clipboard.setText(str);
	}
}
