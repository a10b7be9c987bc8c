/*
 * Keeps one InitActModel as JSON under a fixed key in a private SharedPreferences file; each save
 * replaces the previous copy.
 */
package com.raltedex.hybrid.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.raltedex.hybrid.model.InitActModel;

import org.xutils.x;

/**
 * 初始化配置的存取，以 JSON 存在应用的 SharedPreferences 里
 */
public class InitActModelDao {

	private static final String KEY = "init_act_model";

	private static SharedPreferences getPreferences() {
		return x.app().getSharedPreferences("InitActModelDao", Context.MODE_PRIVATE);
	}

	public static void insertOrUpdate(InitActModel model) {
		// apply writes to disk in the background, and a query right after it already sees the new
		// value.
		getPreferences().edit().putString(KEY, JSON.toJSONString(model)).apply();
	}

	/**
	 * @return 保存的配置，没有则为 null
	 */
	public static InitActModel query() {
		String json = getPreferences().getString(KEY, null);
		// A missing key returns null without parsing.
		return json == null ? null : JSON.parseObject(json, InitActModel.class);
	}
}
