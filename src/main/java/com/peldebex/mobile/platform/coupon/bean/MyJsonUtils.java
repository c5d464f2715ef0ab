/*
 * Turns a coupon response JSON string into a CouponBean. It copies code and msg, then flattens
 * every array under data into one list of CouponItem objects.
 */
package com.peldebex.mobile.platform.coupon.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyJsonUtils  {
	
	public static CouponBean parserCoupon2List(String content){
		CouponBean mcoupon=null;
		// Null or empty content returns null. A JSONException is printed, and the bean comes back
		// with whatever was set before the failure.
		if (TextUtils.isEmpty(content)) {
			mcoupon=null;
		}else {
			mcoupon=new CouponBean();
			try {
				
				JSONObject mainJSONObject=new JSONObject(content);
				String code=mainJSONObject.optString("code");
				String msg=mainJSONObject.optString("msg");
				mcoupon.setCode(code);
				mcoupon.setMsg(msg);
				JSONObject itemJSONObject=mainJSONObject.optJSONObject("data");
				// If data is missing or is not an object, setCouponList is never called.
				if (itemJSONObject!=null) {
					Iterator<String> itor=itemJSONObject.keys();
					ArrayList<CouponItem> CouponList=new ArrayList<CouponItem>();
					while (itor.hasNext()) {
						 String key = itor.next();  
						 JSONArray itemJSONArray=itemJSONObject.optJSONArray(key);	
						 // A key whose value is not an array, or is an empty array, adds nothing;
						 // for example, use with two items and used with one item give a
						 // three-item list.
						 if (itemJSONArray!=null&&itemJSONArray.length()>0) {
							 for (int j = 0; j < itemJSONArray.length(); j++) {
								 CouponItem item=new CouponItem();
								 JSONObject tempJSONObject=itemJSONArray.optJSONObject(j);
								     item.setIntro(tempJSONObject.optString("intro"));
								     item.setTitle(tempJSONObject.optString("title"));
								     item.setStatus(tempJSONObject.optString("status"));
								     item.setPrice(tempJSONObject.optString("price"));
								     item.setValid_text(tempJSONObject.optString("valid_text"));
								     item.setMin_cost(tempJSONObject.optString("min_cost"));
								     item.setCoupon_num(tempJSONObject.optString("coupon_num"));
								     item.setIstitle(false);
									 CouponList.add(item);
							}
						}
					}
					mcoupon.setCouponList(CouponList);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mcoupon;
	}
}
