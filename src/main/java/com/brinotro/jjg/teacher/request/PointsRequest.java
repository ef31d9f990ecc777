/*
 * Fetches points data with GET in one of three modes chosen by the constructor: today's points, a
 * page of monthly history with 12 entries per page, or the daily history of one month. handleJson
 * stores the reply's data array in the field for that mode and leaves the other two untouched.
 */
package com.brinotro.jjg.teacher.request;

import com.brinotro.jjg.teacher.JJGApp;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PointsRequest extends EntityParser {

	/**
	 * 当日积分
	 */
	public JSONArray todayPoints;

	/**
	 * 每月积分记录
	 */
	public JSONArray monthlyHistory;

	/**
	 * 某月日积分记录
	 */
	public JSONArray dailyHistory;

	private int page;

	private int pageSize;

	private String month;

	private int type;

	public PointsRequest() {
		type = 1;
		method = HttpMethod.GET;
	}

	public PointsRequest(String date) {
		type = 3;
		method = HttpMethod.GET;
		this.month = date;
	}

	/**
	 * page is sent as given. pageSize is fixed at 12.
	 */
	public PointsRequest(int page) {
		type = 2;
		method = HttpMethod.GET;
		this.page = page;
		this.pageSize = 12;
	}

	@Override
	protected final void addBodyParams(Map params) {

	}

	@Override
	protected final String getPath() {
		String relativePath = null;
		switch (type) {
		case 1:
			relativePath = "s/points/today";
			break;

		case 2:
			StringBuffer sb2 = new StringBuffer();
			sb2.append("?");
			sb2.append("page=").append(String.valueOf(page)).append("&");
			sb2.append("pageSize=").append(String.valueOf(pageSize));
			relativePath = "s/points/monthly/history" + sb2.toString();
			break;

		case 3:
			StringBuffer sb3 = new StringBuffer();
			sb3.append("?");
			// month is appended as given, so the caller must pass it in the form the server
			// expects.
			sb3.append("month=" + month);
			relativePath = "s/points/daily/history" + sb3.toString();
			break;

		default:
			break;
		}
		return JJGApp.apiBaseUrl + relativePath;
	}

	@Override
	protected final void handleJson(JSONObject jo) {
		// If data is missing or is not an array, optJSONArray returns null and no field is set.
		JSONArray jsonArr = jo.optJSONArray("data");
		if (jsonArr != null) {
			switch (type) {
			case 1:
				todayPoints = jsonArr;
				break;

			case 2:
				monthlyHistory = jsonArr;
				break;

			case 3:
				dailyHistory = jsonArr;
				break;

			default:
				break;
			}
		}
	}
}
