package com.lanvanex.sell_used_book.dump.network;

import org.json.JSONException;
import org.json.JSONObject;

public interface VolleyResponse
{
	void onResponse(JSONObject object);
	/**
	 * The tag is the caller's, used to tell requests apart.
	 */
	void onResponse2(String tag, JSONObject response) throws JSONException;
}
