package com.eltedor.model;

import org.json.JSONObject;

/**
 * A game of the server's list or details: name, images, description and download links (1 China
 * Mobile, 2 China Unicom, 3 China Telecom, 4 any other carrier).
 */
public class Game extends JsonParcelable {

	public static final Creator<Game> CREATOR = creator(Game.class);

	public Game(JSONObject json) {
		super(json);
	}

	public String getName() {
		return get("name");
	}

	public String getIconUrl() {
		return get("icon");
	}

	public String getPicUrl() {
		return get("pic");
	}

	public String getDescrption() {
		return get("descrption");
	}

	public String getDown1() {
		return get("down1");
	}

	public String getDown2() {
		return get("down2");
	}

	public String getDown3() {
		return get("down3");
	}

	public String getDown4() {
		return get("down4");
	}
}
