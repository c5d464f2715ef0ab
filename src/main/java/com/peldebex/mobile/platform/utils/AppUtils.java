/*
 * Opens LoginActivity from the given context with a plain intent carrying no extras or flags.
 */
package com.peldebex.mobile.platform.utils;

import android.content.Context;
import android.content.Intent;

import com.peldebex.mobile.platform.login.LoginActivity;

public class AppUtils {
	
	public static void loginToActivity(Context context){
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}
}
