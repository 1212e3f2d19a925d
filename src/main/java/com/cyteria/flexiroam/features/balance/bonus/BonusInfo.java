package com.cyteria.flexiroam.features.balance.bonus;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bonuses of a balance reply: "bonuses": [{"d": description, "a": amount left}]; a reply
 * without them has none.
 */
public class BonusInfo {

	private final CopyOnWriteArrayList<BonusItem> bonuses = new CopyOnWriteArrayList<BonusItem>();

	public void parse(JSONObject reply) throws JSONException {
		// Parsed into a new list first, so a bad entry throws and leaves the old bonuses in place.
		CopyOnWriteArrayList<BonusItem> parsed = new CopyOnWriteArrayList<BonusItem>();
		JSONArray array = reply.optJSONArray("bonuses");
		// A reply without "bonuses" leaves the list empty.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject bonus = array.getJSONObject(i);
			parsed.add(new BonusItem(bonus.getString("d"), bonus.getString("a")));
		}
		// getBonuses hands out this same list, so its holders see the new bonuses.
		bonuses.clear();
		bonuses.addAll(parsed);
	}

	public CopyOnWriteArrayList<BonusItem> getBonuses() {
		return bonuses;
	}
}
