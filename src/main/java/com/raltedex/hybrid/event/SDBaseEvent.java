/*
 * An event carrying any payload and an int tag; both are set only in the constructor and have no
 * setters.
 */
package com.raltedex.hybrid.event;

/**
 * 通用事件：携带数据和一个整型标签，接收方按标签区分事件
 */
public class SDBaseEvent {

	private Object data;
	private int tagInt;

	public SDBaseEvent(Object data, int tagInt) {
		this.data = data;
		this.tagInt = tagInt;
	}

	public Object getData() {
		return data;
	}

	public int getTagInt() {
		return tagInt;
	}
}
