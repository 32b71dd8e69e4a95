/*
 * Gathers data values for an outgoing event into a JSON object, reusing values cached in a shared
 * Values store. collectInto filters each registered item with shouldCollect, asks getCached for a
 * reusable value, reads a fresh one through invokeRead when needed, and stores changes with a
 * seconds timestamp under name+"_ts" and a change flag under name+"_upd". Each item is handled
 * while holding that item's own monitor.
 */
package com.kochava.base;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class DataItem
{
	final String name;
	private final String alias;
	/**
	 * Cache lifetime in seconds; -1 disables expiry and reuses the cached value only when the
	 * caller prefers it.
	 */
	private final int ttlSeconds;
	private final boolean exclusive;
	private final int[] standardEventTypes;
	private final int[] customEventTypes;

	DataItem(final String name, final String alias, final int ttlSeconds, final boolean exclusive, final int[] standardEventTypes, final int[] customEventTypes)
	{
		Tracker.log(5, "DAT", "Data", name + "," + alias + "," + ttlSeconds + "," + exclusive);

		this.name = name;
		this.alias = alias;
		this.ttlSeconds = ttlSeconds;
		this.exclusive = exclusive;
		this.standardEventTypes = standardEventTypes;
		this.customEventTypes = customEventTypes;
	}

	/**
	 * Receives this item's entry from the partner settings as a JSON object; a null result or a
	 * thrown error leaves the cached value in play.
	 */
	abstract Object readValue(Context context, JSONObject partner) throws Exception;

	static void collectInto(final Context context, final Values values, final JSONObject partnerValues, final List<String> dataKeys, final JSONArray customDataBlacklist, final JSONArray customDataKeys, final int eventType, final JSONObject out)
	{
		final boolean isIdentityLink = (eventType == 4);

		for (int i = 0; i < DataRegistry.items.length; i++)
		{
			synchronized (DataRegistry.items[i])
			{
				final DataItem item = DataRegistry.items[i];

				if (!shouldCollect(item, eventType, customDataKeys, customDataBlacklist))
					continue;

				Tracker.log(5, "DAT", "get", eventType + "," + item.name);

				// For identity-link events the cached value skips every TTL rule, but is still
				// re-read below so the fresh value can be compared with it.
				final Object cachedValue = getCached(item, values, isIdentityLink, dataKeys.contains(item.name));
				Object safeClone = null;
				if (cachedValue == null || isIdentityLink)
				{
					// If we have a cached value and it's not identity link, skip the try.
					try
					{
						safeClone = invokeRead(item, context, Values.toJsonObject(partnerValues.opt(item.name)));
					}
					catch (final Throwable t)
					{
						Tracker.log(4, "DAT", "get", t);
					}
				}

				if (safeClone != null)
				{
					dataKeys.add(item.name);

					// An unchanged read writes nothing, so it keeps the original timestamp and
					// does not extend the TTL.
					if (cachedValue == null || !Values.isEqual(safeClone, cachedValue))
					{
						// When getCached returned null, the raw stored value is compared instead,
						// so an expired but identical value gets a new timestamp without raising
						// the update flag.
						final Object copyBeforeUpdate = (cachedValue != null) ? cachedValue : values.get(item.name);

						values.set(item.name, safeClone);
						values.set(item.name + "_ts", (int) (System.currentTimeMillis() / 1000));

						// Flag the value as updated when it differs from the previously stored one.
						if (!Values.isEqual(safeClone, copyBeforeUpdate))
							values.set(item.name + "_upd", true);
					}
				}

				Tracker.log(4, "DAT", "get", cachedValue + "," + safeClone + " updated: " + Values.toBoolean(values.get(item.name + "_upd"), false) + " isEqual: " + Values.isEqual(safeClone, cachedValue));

				try
				{
					// Identity-link events send only values flagged as updated or differing from
					// the cache; other events send the fresh value, else the cached one.
					if (isIdentityLink && safeClone != null && (Values.toBoolean(values.get(item.name + "_upd"), false) || !Values.isEqual(safeClone, cachedValue)))
						out.put(item.name, safeClone); // Send if flagged as updated or changed since last use.
					else if (!isIdentityLink && safeClone != null)
						out.put(item.name, safeClone);
					else if (!isIdentityLink && cachedValue != null)
						out.put(item.name, cachedValue); // Fall back to the cached value.
					else
						Tracker.log(5, "DAT", "get", "Skip");
				}
				catch (final JSONException ex)
				{
					Tracker.log(4, "DAT", "get", ex);
				}

				// Event type 1 and identity links consume the flag, so a later identity link
				// resends only after another change.
				if (eventType == 1 || isIdentityLink)
					values.set(item.name + "_upd", false); // Reset the update flag after data is sent.
			}
		}
	}

	static Object invokeRead(final DataItem dataItem, final Context context, final JSONObject partner) throws Exception
	{
		return dataItem.readValue(context, partner);
	}

	/**
	 * Matches case-insensitively on the alias, or the name when there is no alias, counting only
	 * items with custom event types.
	 */
	static boolean isStandardKey(final String key)
	{
		for (final DataItem dataItem : DataRegistry.items)
		{
			String name = dataItem.alias;
			if (name == null)
				name = dataItem.name;

			if (name.equalsIgnoreCase(key))
			{
				if (dataItem.customEventTypes != null && dataItem.customEventTypes.length > 0)
					return true;
			}
		}

		return false;
	}

	/**
	 * Returns a reusable stored value, or null to make the caller read a fresh one.
	 */
	static Object getCached(final DataItem dataItem, final Values values, final boolean isInit, final boolean preferCached)
	{
		final Object cachedValue = values.get(dataItem.name);
		if (cachedValue == null)
			return null;

		if (isInit)
			return cachedValue;

		if (dataItem.ttlSeconds == -1)
			return preferCached ? cachedValue : null;

		// Example: timestamp 1000 with ttlSeconds 60 is still valid at 1060, but at 1061 the check
		// 1000+60 < 1061 holds and null is returned.
		final Integer lastTime = Values.toInteger(values.get(dataItem.name + "_ts"));

		// Expired or never timestamped.
		if (lastTime == null || (lastTime + dataItem.ttlSeconds) < System.currentTimeMillis() / 1000)
			return null;

		return cachedValue;
	}

	/**
	 * A supplied blacklist replaces the exclusive check, so an exclusive item not on it can be
	 * collected. Custom event types qualify only when the alias, or the name, is also in
	 * customDataKeys.
	 */
	static boolean shouldCollect(final DataItem dataItem, final int eventType, final JSONArray customDataKeys, final JSONArray customDataBlacklist)
	{
		// Excluded if listed in the blacklist.
		if (customDataBlacklist != null)
		{
			final String itemName = dataItem.alias != null ? dataItem.alias : dataItem.name;
			if (Values.contains(customDataBlacklist, itemName))
				return false;
		}
		else
		{
			// Without a blacklist, exclusive items are excluded.
			if (dataItem.exclusive)
				return false;
		}

		// Return true if we match any configured event type.
		if (dataItem.standardEventTypes != null)
			for (final int type : dataItem.standardEventTypes)
				if (type == eventType)
					return true;

		// Return true for permitted custom events (if also whitelisted).
		if (customDataKeys != null && dataItem.customEventTypes != null)
			for (final int type : dataItem.customEventTypes)
				if (type == eventType)
				{
					final String itemName = (dataItem.alias != null) ? dataItem.alias : dataItem.name;
					if (Values.contains(customDataKeys, itemName))
						return true;
				}

		return false;
	}
}
