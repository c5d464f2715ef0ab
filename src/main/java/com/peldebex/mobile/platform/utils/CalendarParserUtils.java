/*
 * Parses a calendar JSON response into a CalendarBean: code and msg are copied, then each key of
 * the data object becomes entries in one flat list, in the order keys() yields them.
 */
package com.peldebex.mobile.platform.utils;

import com.peldebex.mobile.platform.time.bean.CalendarBean;
import com.peldebex.mobile.platform.time.bean.CalendarItemBean;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarParserUtils {
	
	public static CalendarBean ParserCalendar(String content){
		CalendarBean calendar = new CalendarBean();
		ArrayList<CalendarItemBean> date;
		try {
			JSONObject mObject = new JSONObject(content);
			String code = mObject.optString("code");
			String msg = mObject.optString("msg");
			calendar.setCode(code);
			calendar.setMsg(msg);
			
			JSONObject itemObject = mObject.optJSONObject("data");
			
			// Invalid JSON, a missing data object or a non-array value all end in the catch. The
			// bean is then returned with whatever was set before the failure and no date list.
			Iterator<String> itor = itemObject.keys();
			date = new ArrayList<CalendarItemBean>();
			while(itor.hasNext()){
				String key = itor.next();
				JSONArray itemJSONArray = itemObject.optJSONArray(key);
				// An empty array yields one year-type entry carrying only the key; a non-empty one
				// yields one day-type entry per element. Example: {"A":[],"B":[{…},{…}]} gives
				// A(year), B(day), B(day).
				if(itemJSONArray.length()==0){
					CalendarItemBean item = new CalendarItemBean();
					item.setKey(key);
					item.setType(CalendarItemBean.year);
					date.add(item);
				}else{
					for (int j = 0; j < itemJSONArray.length(); j++) {
						CalendarItemBean item = new CalendarItemBean();
						JSONObject tempJSONObject = itemJSONArray.optJSONObject(j);
						item.setKey(key);
						item.setType(CalendarItemBean.day);
						item.setId(tempJSONObject.optString("id"));
						item.setText(tempJSONObject.optString("text"));
						// Missing id, text or use fields become empty strings through optString.
						item.setUse(tempJSONObject.optString("use"));
						date.add(item);
					}
				}
			}
			calendar.setDate(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return calendar;
	}
}
