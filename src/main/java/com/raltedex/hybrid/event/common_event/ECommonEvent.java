/*
 * Holds a selection's kind and cate JSON strings, a type and a map of extra values, all set only
 * in the constructor; getters exist for kind, cate and type.
 */
package com.raltedex.hybrid.event.common_event;

import java.util.Map;

/**
 * 通用选择事件：kind、cate 为所选项的 JSON，type 为选择的种类，map 放附加参数
 */
public class ECommonEvent {

	private String kind;
	private String cate;
	private int type;
	private Map<String, Object> map;

	public ECommonEvent(String kind, String cate, int type, Map<String, Object> map) {
		this.kind = kind;
		this.cate = cate;
		this.type = type;
		this.map = map;
	}

	public String getKind() {
		return kind;
	}

	public String getCate() {
		return cate;
	}

	public int getType() {
		return type;
	}
}
