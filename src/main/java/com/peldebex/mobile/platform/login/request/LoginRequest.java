/*
 * Groups the request builders used by the login screens: each nested class keeps its constructor
 * arguments and, in create, builds a StringRequest whose URL comes from Config and whose listener
 * comes from useInterfaceListener. The login, register and reset requests use POST and also add
 * form parameters. The code send and code check requests use the constructor without a method and
 * pass their data only to the URL builder.
 */
package com.peldebex.mobile.platform.login.request;

import com.android.volley.Request;
import com.android.volley.core.RequestInterface;
import com.android.volley.request.StringRequest;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.contants.Config;
import com.peldebex.mobile.platform.contants.User;

public class LoginRequest {
	public static class MyLoginRequest extends
			RequestInterface<String, ApiResult<User>> {
		String mobile, password;

		public MyLoginRequest(String mobile, String password) {
			this.mobile = mobile;
			this.password = password;
		}

		@Override
		public Request<String> create() {
			Request<String> request = new StringRequest(Request.Method.POST,
					Config.getLoginUrl(mobile, password), useInterfaceListener());
			// The same values go both into the URL builder and into the body as user_name and
			// user_pass.
			request.addParams("user_name", mobile);
			request.addParams("user_pass", password);
			return request;
		}
	}

	public static class RegisterRequest extends
			RequestInterface<String, ApiResult<User>> {
		private String user_name;
		private String user_pass;
		private String nick_name;

		public RegisterRequest(String user_name, String user_pass,
				String nick_name) {
			this.user_name = user_name;
			this.user_pass = user_pass;
			this.nick_name = nick_name;
		}

		@Override
		public Request<String> create() {
			Request<String> request = new StringRequest(Request.Method.POST,
					Config.getRegisterUrl(user_name, user_pass, nick_name),
					useInterfaceListener());
			request.addParams("user_name", user_name);
			request.addParams("user_pass", user_pass);
			request.addParams("nick_name", nick_name);
			return request;
		}
	}

	public static class ResetRequest extends
			RequestInterface<String, ApiResult<User>> {
		private String user_name;
		private String user_pass;
		private String sign_key;

		/**
		 * Takes sign_key before user_pass, unlike the field order; RegisterActivity passes number,
		 * code, password in that order.
		 */
		public ResetRequest(String user_name, String sign_key, String user_pass) {
			this.user_name = user_name;
			this.user_pass = user_pass;
			this.sign_key = sign_key;
		}

		@Override
		public Request<String> create() {
			Request<String> request = new StringRequest(Request.Method.POST,
					Config.getResetPassUrl(user_name, sign_key, user_pass),
					useInterfaceListener());
			// Only the password is added to the body; the number and code reach the server through
			// the URL that Config builds.
			request.addParams("user_pass", user_pass);
			return request;
		}
	}

	public static class CodeRequest extends
			RequestInterface<String, ApiResult<User>> {
		private String mobile;
		private boolean regist;

		/**
		 * regist is true for a new account and false for a password reset, as RegisterActivity
		 * passes it.
		 */
		public CodeRequest(String mobile, boolean regist) {
			this.mobile = mobile;
			this.regist = regist;
		}

		@Override
		public Request<String> create() {
			return new StringRequest(Config.getSendCodeUrl(mobile, regist),
					useInterfaceListener());
		}
	}

	public static class TestCodeRequest extends
			RequestInterface<String, ApiResult<User>> {
		private String mobile;
		private String sign_key;

		public TestCodeRequest(String mobile, String sign_key) {
			this.mobile = mobile;
			this.sign_key = sign_key;
		}

		@Override
		public Request<String> create() {
			return new StringRequest(Config.getTestCodeUrl(mobile, sign_key),
					useInterfaceListener());
		}
	}
}
