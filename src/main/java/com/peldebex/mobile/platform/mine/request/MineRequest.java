/*
 * Collects the profile and account requests as nested RequestInterface subclasses. Each class
 * keeps its constructor arguments until create() is called. create() then builds a StringRequest
 * whose URL comes from Config and whose listener is useInterfaceListener(). The second type
 * parameter names the result type of the callback the caller pairs with the request. The first
 * three requests and the name and signature updates use the constructor without a method argument.
 * Feedback, password and photo set POST and attach parameters or a file.
 */
package com.peldebex.mobile.platform.mine.request;

import com.android.volley.Request;
import com.android.volley.core.RequestInterface;
import com.android.volley.request.StringRequest;
import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.contants.Config;
import com.peldebex.mobile.platform.contants.User;
import com.peldebex.mobile.platform.main.bean.ClassifyItem;
import com.peldebex.mobile.platform.mine.bean.ServalShareItem;
import com.peldebex.mobile.platform.mine.bean.UserFaceItem;
import com.peldebex.mobile.platform.mine.bean.UserMes;

public class MineRequest {
	/**
	 * 用户信息(积分)
	 */
	public static class LoginListRequest extends
			RequestInterface<String, UserMes> {
		private String user_id;

		public LoginListRequest(String user_id) {
			this.user_id = user_id;
		}

		@Override
		public Request<String> create() {
			// The URL is built by Config from user_id alone. Nothing is added as a body.
			return new StringRequest(Config.getUserListPassUrl(user_id),
					useInterfaceListener());
		}
	}

	/**
	 * 喜欢的商品列表
	 */
	public static class LikeListRequest extends
			RequestInterface<String, ApiResult<ClassifyItem>> {
		private String user_id;
		private String from;

		public LikeListRequest(String user_id, String from) {
			this.user_id = user_id;
			this.from = from;
		}

		@Override
		public Request<String> create() {
			// from is passed to Config unchanged; this class gives it no meaning.
			return new StringRequest(Config.getLikeListPassUrl(user_id, from),
					useInterfaceListener());
		}
	}

	/**
	 * 分享多个商品, gid 为 "id1-id2-..."
	 */
	public static class ServalShareRequest extends
			RequestInterface<String, ServalShareItem> {
		private String user_id;
		private String gid;

		public ServalShareRequest(String user_id, String gid) {
			this.user_id = user_id;
			this.gid = gid;
		}

		@Override
		public Request<String> create() {
			// gid must already be joined with '-' by the caller; nothing here joins or validates
			// it.
			return new StringRequest(Config.getServalShareUrl(user_id, gid),
					useInterfaceListener());
		}
	}

	/**
	 * 意见反馈, 内容不在url中, 以POST提交
	 */
	public static class SendFeedBackRequest extends
			RequestInterface<String, ApiResult<User>> {
		private String user_id;
		private String content;

		public SendFeedBackRequest(String user_id, String content) {
			this.user_id = user_id;
			this.content = content;
		}

		@Override
		public Request<String> create() {
			// POST request; the same content value is given both to Config for the URL and, below,
			// as a form parameter.
			Request<String> request = new StringRequest(Request.Method.POST,
					Config.getFeedBackUrl(user_id, content),
					useInterfaceListener());
			// Sent under the parameter name content.
			request.addParams("content", content);
			return request;
		}
	}

	public static class UpdateNameRequest extends
			RequestInterface<String, ApiResult<UserFaceItem>> {
		private String user_id;
		private String nick_name;

		public UpdateNameRequest(String user_id, String nick_name) {
			this.user_id = user_id;
			this.nick_name = nick_name;
		}

		@Override
		public Request<String> create() {
			// nick_name goes only to Config; any encoding it needs is up to getUpdateNameUrl.
			return new StringRequest(Config.getUpdateNameUrl(user_id, nick_name),
					useInterfaceListener());
		}
	}

	public static class UpdateSignRequest extends
			RequestInterface<String, ApiResult<UserFaceItem>> {
		private String user_id;
		private String signature;

		public UpdateSignRequest(String user_id, String signature) {
			this.user_id = user_id;
			this.signature = signature;
		}

		@Override
		public Request<String> create() {
			// signature goes only to Config; any encoding it needs is up to getUpdateSignUrl.
			return new StringRequest(Config.getUpdateSignUrl(user_id, signature),
					useInterfaceListener());
		}
	}

	public static class UpdatePasswordRequest extends
			RequestInterface<String, ApiResult<UserFaceItem>> {
		private String user_id;
		private String old_pass;
		private String user_pass;

		public UpdatePasswordRequest(String user_id, String old_pass,
				String user_pass) {
			this.user_id = user_id;
			this.old_pass = old_pass;
			this.user_pass = user_pass;
		}

		@Override
		public Request<String> create() {
			// POST request; both passwords are also passed to Config for building the URL.
			Request<String> request = new StringRequest(Request.Method.POST,
					Config.getUpdatePassUrl(user_id, old_pass, user_pass),
					useInterfaceListener());
			// The two parameters are added under the names old_pass and user_pass, and the order
			// of the calls does not matter.
			request.addParams("old_pass", old_pass);
			request.addParams("user_pass", user_pass);
			return request;
		}
	}

	/**
	 * 上传头像, 选中的图片以 multipart 的 "face" 提交
	 */
	public static class UpdatePhotoRequest extends
			RequestInterface<String, ApiResult<UserFaceItem>> {
		private String user_id;
		private String path;

		public UpdatePhotoRequest(String user_id, String path) {
			this.user_id = user_id;
			this.path = path;
		}

		@Override
		public Request<String> create() {
			// The URL carries only user_id, and the image travels as a file part.
			Request<String> request = new StringRequest(Request.Method.POST,
					Config.getUpdatePhotoUrl(user_id), useInterfaceListener());
			// path names a local file. addFile attaches it under the part name face.
			request.addFile("face", path);
			return request;
		}
	}
}
