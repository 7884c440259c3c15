package com.lanvanex.sell_used_book.dump.network;

import org.json.JSONException;
import org.json.JSONObject;

public interface VolleyResponse
{
	void onResponse(JSONObject object);
	/**
	 * The first argument is the caller's tag, used to tell requests apart.
	 */
	void onResponse2(String Data, JSONObject response) throws JSONException;
}
