package com.peldebex.mobile.platform.contants;

import java.util.Observable;

/** 全局观察者：登录、注销、更新用户信息时通知 */
public class NotifyObserable extends Observable {

	@Override
	public void notifyObservers(Object data) {
		// 不先标记改变，Observable 不会通知任何观察者
		setChanged();
		super.notifyObservers(data);
	}
}
