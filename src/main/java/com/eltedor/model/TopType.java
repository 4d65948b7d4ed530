package com.eltedor.model;

import org.json.JSONObject;

/**
 * A board of a game's leaderboards: its id and title.
 */
public class TopType extends JsonParcelable {

	public static final Creator<TopType> CREATOR = creator(TopType.class);

	public TopType(JSONObject json) {
		super(json);
	}

	public String getTopid() {
		return get("topid");
	}

	public String getTitle() {
		return get("title");
	}
}
