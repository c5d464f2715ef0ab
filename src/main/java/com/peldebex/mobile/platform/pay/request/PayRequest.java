/*
 * Groups two request builders, each keyed by an order id. Each create() turns the id into a URL
 * through Config and wraps it in a StringRequest that reports to the listener returned by
 * useInterfaceListener().
 */
package com.peldebex.mobile.platform.pay.request;

import com.android.volley.Request;
import com.android.volley.core.RequestInterface;
import com.android.volley.request.StringRequest;
import com.peldebex.mobile.platform.contants.Config;
import com.peldebex.mobile.platform.details.bean.DetailsInfo;

public class PayRequest {
	public static class OrderConfirmRequest extends RequestInterface<String, OrderConfirmRequest> {
		private String orderId;

		public OrderConfirmRequest(String id) {
			orderId = id;
		}

		@Override
		public Request<String> create() {
			return new StringRequest(Config.getOrderConfirmUrl(orderId),
					useInterfaceListener());
		}
	}

	/**
	 * Unlike the confirm request, the second type parameter here is DetailsInfo rather than the
	 * request class itself.
	 */
	public static class OrderDetailsRequest extends RequestInterface<String, DetailsInfo> {
		private String orderId;

		public OrderDetailsRequest(String orderId) {
			this.orderId = orderId;
		}

		@Override
		public Request<String> create() {
			return new StringRequest(Config.getOrderDetailsUrl(orderId),
					useInterfaceListener());
		}
	}
}
