/*
 * Groups static helpers: object caching by Java serialization into files named after a key in the
 * application's cache directory, choice of a cache directory, stack trace and text file output,
 * soft keyboard control, label colouring and an APK install intent. serialization and
 * deserialization both resolve the file through getCacheFile, so a key reads back what was last
 * written under it, and both release their streams through close, which accepts null and only
 * prints close errors.
 */
package com.peldebex.mobile.platform.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.AppContext;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class UIUtils {

	/** 缓存文件：应用缓存目录下以 key 命名 */
	private static File getCacheFile(String key) {
		return new File(AppContext.getInstance().getCacheDir(), key);
	}

	/** 把对象序列化到缓存文件，obj 须可序列化；失败只打印日志 */
	public static void serialization(String key, Object obj) {
		ObjectOutputStream out = null;
		try {
			// If the stream cannot be opened, out stays null and close skips it; a
			// non-serializable obj raises NotSerializableException, which is an IOException, so it
			// is only printed too.
			out = new ObjectOutputStream(new FileOutputStream(getCacheFile(key)));
			out.writeObject(obj);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/** 从缓存文件读出对象；没有缓存或读取失败时返回 null */
	public static Object deserialization(String key) {
		File file = getCacheFile(key);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			// Exception is caught, so a ClassNotFoundException or a corrupt or partly written file
			// also yields null.
			return in.readObject();
		} catch (Exception e) {
			return null;
		} finally {
			close(in);
		}
	}

	private static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 优先外部存储的缓存目录，其下建立 name 子目录 */
	public static File getBestCacheDir(Context context, String name) {
		File root = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			root = context.getExternalCacheDir();
		}
		if (root == null) {
			root = context.getCacheDir();
		}
		File dir = new File(root, name);
		// mkdirs also returns false when the directory already exists, so its result is not
		// checked and the File is returned either way.
		dir.mkdirs();
		return dir;
	}

	public static String getStackTraceString(Throwable tr) {
		StringWriter writer = new StringWriter();
		tr.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	/** 覆盖写入文本文件 */
	public static void writeToFile(String path, String text) {
		FileWriter writer = null;
		try {
			writer = new FileWriter(path);
			writer.write(text);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(writer);
		}
	}

	/** 显示或隐藏软键盘 */
	public static void toggleInputFromWindow(View view, boolean show) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			// The view takes focus first, since the input method shows its keyboard for the
			// focused view.
			view.requestFocus();
			imm.showSoftInput(view, 0);
		} else {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** text 末尾的 label 用主题色显示 */
	public static CharSequence formatText(Context context, String text, String label) {
		SpannableString span = new SpannableString(text);
		// label must occur in text: lastIndexOf gives -1 otherwise, and setSpan rejects a negative
		// start.
		int start = text.lastIndexOf(label);
		span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.app_theme)),
				start, start + label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/** 安装 apk 的 Intent */
	public static Intent newInstallApkIntent(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
