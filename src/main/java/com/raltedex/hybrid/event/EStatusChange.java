/*
 * Holds a status change made of a spec name and a composite flag. The name is set through the
 * constructor or the setter, and the flag stays false until it is set.
 */
package com.raltedex.hybrid.event;

/**
 * 当前状态改变的事件
 * 
 * 
 */
public class EStatusChange {

	/**
	 * This form leaves spec_name null.
	 */
	public EStatusChange() {

	}

	public EStatusChange(String spec_name) {
		this.spec_name = spec_name;
	}

	/** 是否为复合状态 ture 为复合状态 **/
	private boolean is_composite_change;

	private String spec_name;

	public boolean is_composite_change() {
		return is_composite_change;
	}

	public void setIs_composite_change(boolean is_composite_change) {
		this.is_composite_change = is_composite_change;
	}

	public String getSpec_name() {
		return spec_name;
	}

	public void setSpec_name(String spec_name) {
		this.spec_name = spec_name;
	}
}
