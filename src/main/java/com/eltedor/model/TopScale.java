package com.eltedor.model;

import org.json.JSONObject;

/**
 * An entry of a leaderboard: rank, player, wins, losses, value (best score or win rate), unit and
 * time of the latest upload. Built from null (no entry of the user), every field is empty.
 */
public class TopScale extends JsonParcelable {

	public static final Creator<TopScale> CREATOR = creator(TopScale.class);

	public TopScale(JSONObject json) {
		super(json);
	}

	public String getOrderNum() {
		return get("ordernum");
	}

	public String getUserName() {
		return get("username");
	}

	public String getWin() {
		return get("win");
	}

	public String getLoss() {
		return get("loss");
	}

	public String getScale() {
		return get("scale");
	}

	public String getType() {
		return get("type");
	}

	public String getTime() {
		return get("time");
	}
}
