/*
 * Robolectric tests of app-wide pieces. They cover startup restoring a stored user and notifying
 * observers, the signature Config puts on request URLs, and ApiResult's parsing of single-object,
 * array and failure replies. One test sends a real request to the stub server and checks that the
 * reply reaches the main looper. Another checks that every resource id in the build's symbol list
 * matches R and runtime lookup.
 */
package com.peldebex.mobile.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Looper;

import com.android.volley.core.RequestCallback;
import com.android.volley.core.RequestManager;
import com.android.volley.error.VolleyError;
import com.peldebex.mobile.carlorful.R;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.contants.Config;
import com.peldebex.mobile.platform.contants.SharedPreferencesHelper;
import com.peldebex.mobile.platform.contants.User;
import com.peldebex.mobile.platform.update.bean.UpdateInfo;
import com.peldebex.mobile.platform.update.request.UpdateRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	@Test
	public void appBootsRestoresTheStoredUserAndNotifiesObservers() {
		// The cast holds because the application under test runs as AppContext.
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		assertEquals("1.0", app.getVersionName());
		assertFalse(app.isLogin());
		// A success reply with one data object, read through getData().getData().
		User user = ApiResult.parserObject(User.class,
				"{\"code\":\"0\",\"data\":{\"user_id\":\"7\",\"nick_name\":\"小明\"}}").getData().getData();
		// Robolectric has already run onCreate once, so the user is stored first and onCreate runs
		// again to read it back.
		SharedPreferencesHelper.getInstance(app).storeUser(user);
		app.onCreate();
		assertTrue(app.isLogin());
		assertEquals("小明", app.getLoginUser().getNick_name());

		List<Object> seen = new ArrayList<>();
		Observer observer = (o, arg) -> seen.add(arg);
		app.addObserver(observer);
		app.notifyObservers("login");
		assertEquals("login", seen.get(0));
		app.logout();
		// After logout the id is an empty string, not null.
		assertEquals("", app.getLoginUserId());
	}

	@Test
	public void configSignsEachUrlWithItsKeyActionAndValues() throws Exception {
		Uri uri = Uri.parse(Config.getBrandUrl("12"));
		assertEquals("www.release-server.example", uri.getHost());
		assertEquals("/api/get.html", uri.getPath());
		assertEquals("GetCarStyle", uri.getQueryParameter("act"));
		assertEquals("12", uri.getQueryParameter("type_id"));
		String key = uri.getQueryParameter("key");
		// Recomputes the signature as the MD5 of the URL's own key, the action, "android", the
		// version "1.0" and the type_id value, joined with no separators and encoded as UTF-8.
		byte[] md5 = MessageDigest.getInstance("MD5").digest(
				(key + "GetCarStyle" + "android" + "1.0" + "12").getBytes(StandardCharsets.UTF_8));
		// %032x pads to 32 hex digits so a digest with leading zero bytes keeps its width. The
		// sign is the 12 characters at indexes 4 to 15.
		String hex = String.format("%032x", new BigInteger(1, md5));
		assertEquals(hex.substring(4, 16), uri.getQueryParameter("sign"));
	}

	@Test
	public void apiResultReadsObjectArrayAndFailure() {
		ApiResult<User> one = ApiResult.parserObject(User.class,
				"{\"code\":\"0\",\"is_end\":\"1\",\"data\":{\"user_id\":\"3\",\"nick_name\":\"车主\"}}");
		// A code of "0" means success and an is_end of "1" means the last page.
		assertTrue(one.isSuccess());
		assertTrue(one.isEnd());
		assertEquals("车主", one.getData().getData().getNick_name());

		ApiResult<User> many = ApiResult.parserObject(User.class,
				"{\"code\":\"0\",\"is_end\":\"0\",\"data\":[{\"user_id\":\"1\"},{\"user_id\":\"2\"}]}");
		assertFalse(many.isEnd());
		// An array under data goes to getDatas, not getData.
		assertEquals("2", many.getData().getDatas().get(1).getUser_id());

		ApiResult<User> failed = ApiResult.parserObject(User.class, "{\"code\":\"1\",\"msg\":\"密码错误\"}");
		assertFalse(failed.isSuccess());
		// A non-zero code leaves no data and exposes msg as the message.
		assertNull(failed.getData());
		assertEquals("密码错误", failed.getMessage());
	}

	@Test
	public void aRequestReachesTheStubServerAndAnswersOnTheMainThread() throws Exception {
		// Starts or resets the stub server and points the proxy at it.
		TestApp.server();
		final List<Object> got = new ArrayList<>();
		// The background queue runs doInBackground's parsing off the main thread, and
		// onPostExecute records the looper it was called on.
		RequestManager.queue().useBackgroundQueue().addRequest(new UpdateRequest.GetUpdateRequest(),
				new RequestCallback<String, ApiResult<UpdateInfo>>() {
					@Override
					public ApiResult<UpdateInfo> doInBackground(String response) {
						return ApiResult.parserObject(UpdateInfo.class, response);
					}

					@Override
					public void onPostExecute(ApiResult<UpdateInfo> result) {
						got.add(Looper.myLooper());
						got.add(result);
					}

					@Override
					public void onError(VolleyError error) {
						got.add(error);
					}
				});
		// Either callback makes got non-empty. On error, the first entry is a VolleyError and the
		// looper check fails.
		TestApp.waitFor(() -> !got.isEmpty());
		assertSame(Looper.getMainLooper(), got.get(0));
		ApiResult<?> result = (ApiResult<?>) got.get(1);
		assertTrue(result.isSuccess());
		assertTrue(((UpdateInfo) result.getData().getData()).getText().length() > 0);
	}

	/** Every resource that res/ defines (aapt's symbol list) has the id that R.java gives it. */
	@Test
	public void everyResourceHasRJavasId() throws Exception {
		int checked = 0;
		// Each line reads "int <type> <name> <value>", taken from the symbol list the build writes
		// to target/res-ids.
		for (String line : Files.readAllLines(Paths.get("target/res-ids/R.txt"))) {
			String[] f = line.split(" ");
			// This skips "int[]" arrays and "int styleable" entries, which are attribute indexes
			// rather than resource ids.
			if (!f[0].equals("int") || f[1].equals("styleable")) {
				continue;
			}
			// Looks up the nested class by reflection, for example R$string for type "string".
			Class<?> type = Class.forName(R.class.getName() + "$" + f[1]);
			// Long.decode reads the 0x literal, and narrowing to int accepts any 32-bit value,
			// even one above Integer.MAX_VALUE.
			assertEquals(f[1] + "/" + f[2], (int) Long.decode(f[3]).longValue(), type.getField(f[2]).getInt(null));
			// Lookup by name and type in the app's package must resolve to the same id.
			assertEquals(f[1] + "/" + f[2], type.getField(f[2]).getInt(null), RuntimeEnvironment.getApplication()
					.getResources().getIdentifier(f[2], f[1], "com.peldebex.mobile.carlorful"));
			checked++;
		}
		// Guards against a missing or nearly empty symbol list passing with nothing checked.
		assertTrue(checked > 500);
	}
}
