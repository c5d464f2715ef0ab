/*
 * Parses an order response into an ApiResult of OrderBackInfo, then copies the raw "package" value
 * from data.weixin_pay into the bean's wxpackage property, since package cannot be a Java field
 * name.
 */
package com.peldebex.mobile.platform.details.model;

import android.text.TextUtils;

import com.peldebex.mobile.platform.contants.ApiResult;
import com.peldebex.mobile.platform.details.bean.OrderBackInfo;
import com.peldebex.mobile.platform.pay.bean.WXpayInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsModel {

	public static ApiResult<OrderBackInfo> parserOrderInfo(String content){
		
		ApiResult<OrderBackInfo> result = ApiResult.parserObject(OrderBackInfo.class, content);
 		 if(!TextUtils.isEmpty(content)){
			 try {
				JSONObject dataJsonObject = new JSONObject(content).optJSONObject("data");
				// The copy happens only when data.weixin_pay exists in the JSON and the parsed
				// bean also holds a WXpayInfo.
				if(dataJsonObject!=null && dataJsonObject.optJSONObject("weixin_pay")!=null){
					JSONObject wxJsonObject = dataJsonObject.optJSONObject("weixin_pay");
					OrderBackInfo info = result.getData().getData();
					String wxPackage =  wxJsonObject.optString("package");
					if(info!=null && info.getWeixin_pay()!=null){
						WXpayInfo wxInfo = info.getWeixin_pay();
						wxInfo.setWxpackage(wxPackage);
					}
				}
			} catch (JSONException e) {
				// A JSON error is only logged, and the caller still gets the result from
				// parserObject.
				e.printStackTrace();
			}
		}
		return result;
	}
}
