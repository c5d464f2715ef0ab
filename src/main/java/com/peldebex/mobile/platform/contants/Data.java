package com.peldebex.mobile.platform.contants;

import java.util.ArrayList;

/** ApiResult 的 data 部分：对象放在 data，数组放在 datas */
public class Data<T> {
	private T data;
	private ArrayList<T> datas;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public ArrayList<T> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<T> datas) {
		this.datas = datas;
	}
}
