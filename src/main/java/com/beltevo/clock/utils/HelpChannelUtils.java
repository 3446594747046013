/*
 * Detects the phone maker from Build.MANUFACTURER and opens settings screens where the user can
 * manage this app's permissions or startup. Vendor-specific actions are started inside try blocks.
 * When starting one throws, for example because no activity handles the action, the Huawei helpers
 * fall back to goIntentSetting. goIntentSetting opens the system app-details page for this package
 * and logs its own failures.
 */
package com.beltevo.clock.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 辅助工具包
 *
 */

public class HelpChannelUtils {

	public static boolean isOppo() {
		// The comparison ignores case, so "oppo" and "Oppo" also match. Each of these checks tests
		// a single maker name.
		if (Build.MANUFACTURER.equalsIgnoreCase("OPPO")){
			return true;
		}
		return false;
	}

	public static boolean isVivo() {
		if(Build.MANUFACTURER.equalsIgnoreCase("vivo")){
			return true;
		}
		return false;
	}
	
	
	public static boolean isHW() {
		if(Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")){
			return true;
		}
		return false;
	}

	public static boolean isXM() {
		if(Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")){
			return true;
		}
		return false;
	}
	/**
	 * 去华为的权限详情页
	 */
	public static void goHWPActivity(Context context) {
		try {
			//跳转到华为自己的权限管理
			Intent intent = new Intent();
			// The intent carries only an action, so no package or data is passed to the permission
			// screen.
			intent.setAction("huawei.intent.action.HSM_PERMISSION_SINGLE_APP");
			context.startActivity(intent);

		}catch (Exception e){
			e.printStackTrace();
			goIntentSetting(context);
		}
	}

	/**
	 * 去vivo权限详情页
	 */
	public static void goVVPActivity(Context context) {
		try {
			// This method tries the generic app-details page first, and only an exception raised
			// here leads to the vivo action.
			goIntentSetting(context);
		}catch (Exception e){
			e.printStackTrace();

			//跳转到vivo自己的权限管理
			Intent intent = new Intent();
			intent.setAction("com.iqoo.secure.PERMISSION_MANAGER");
			context.startActivity(intent);
		}
	}

	/**
	 * 去配置的详情页
	 */
	public static void goIntentSetting(Context context) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The "package" URI scheme with this app's package name picks which app's details page the
		// settings screen opens.
		Uri uri = Uri.fromParts("package", context.getPackageName(), null);
		intent.setData(uri);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 去华为自己的启动管理
	 */
	public static void goHuaWeiMainager(Context context) {
		try {
			Intent intent = new Intent();
			// Like goHWPActivity, this sends an action-only intent and falls back to the
			// app-details page if starting it throws.
			intent.setAction("huawei.intent.action.HSM_BOOTAPP_MANAGER");
			context.startActivity(intent);
		}catch (Exception e){
			e.printStackTrace();
			goIntentSetting(context);
		}
	}
}
