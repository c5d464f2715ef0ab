/*
 * Turns a brand JSON response into a BrandInfo whose list interleaves one header item per key with
 * that key's brand items.
 */
package com.peldebex.mobile.platform.utils;

import android.text.TextUtils;

import com.peldebex.mobile.platform.main.bean.BrandInfo;
import com.peldebex.mobile.platform.main.bean.BrandItem;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserUtils {

	/**
	 * 解析品牌信息
	 * 
	 * @param content
	 *            json字符串
	 * @return
	 */
	public static BrandInfo parserBrandInfo2List(String content) {
		BrandInfo brandInfo = null;
		// Null or empty input returns null rather than an empty BrandInfo.
		if (TextUtils.isEmpty(content)) {
			return brandInfo;
		}
		brandInfo = new BrandInfo();
		
		try {
			JSONObject mainJSONObject = new JSONObject(content);
			String code = mainJSONObject.optString("code");
			String msg = mainJSONObject.optString("msg");
			brandInfo.setCode(code);
			brandInfo.setMsg(msg);

			JSONObject itemJSONObject = mainJSONObject.optJSONObject("data");
			// Without a data object the result has code and msg but no brand list.
			if (itemJSONObject == null) {
				return brandInfo;
			}
			Iterator<String> itor = itemJSONObject.keys();
			ArrayList<BrandItem> brandItemList = new ArrayList<BrandItem>();
			String curKey = null;
			while (itor.hasNext()) {
				String key = itor.next();
				JSONArray itemJSONArray = itemJSONObject.optJSONArray(key);
				// Keys with no array, or with an empty one, produce nothing, not even a header.
				if(itemJSONArray==null || itemJSONArray.length()<=0){
					continue;
				}
				// Keys of one JSONObject are distinct, so this holds for every key that reaches
				// it, and each gets a type 1 header whose text is the key. Example:
				// {"A":[x,y],"B":[]} yields A(1), x(2), y(2).
				if (TextUtils.isEmpty(curKey) || !curKey.equals(key)) {
					BrandItem keyItem = new BrandItem();
					keyItem.setKey(key);
					keyItem.setText(key);
					keyItem.setType(1);
					curKey = key;
					brandItemList.add(keyItem);
				}
				for (int j = 0; j < itemJSONArray.length(); j++) {
					BrandItem item = new BrandItem();
					JSONObject tempJSONObject = itemJSONArray.optJSONObject(j);
					item.setKey(key);
					item.setId(tempJSONObject.optString("id"));
					item.setText(tempJSONObject.optString("text"));
					item.setImg(tempJSONObject.optString("img"));
					item.setType(2);
					brandItemList.add(item);
				}
			}
			brandInfo.setBrandList(brandItemList);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return brandInfo;
	}
}
