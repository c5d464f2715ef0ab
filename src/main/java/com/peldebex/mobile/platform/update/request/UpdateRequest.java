/*
 * Holds a request definition that builds a string request to Config.getUpdateUrl(), declared the
 * same way as UpdateMgr.GetUpdateRequest.
 */
package com.peldebex.mobile.platform.update.request;

import com.android.volley.Request;
import com.android.volley.core.RequestInterface;
import com.android.volley.request.StringRequest;
import com.peldebex.mobile.platform.contants.Config;
import com.peldebex.mobile.platform.update.bean.UpdateInfo;

public class UpdateRequest {
	
	public static class GetUpdateRequest extends  RequestInterface<String,UpdateInfo>{

		@Override
		public Request<String> create() {
			return new StringRequest(Config.getUpdateUrl(), useInterfaceListener());
		}

	}
}
