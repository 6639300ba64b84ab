/*
 * Keeps three in-memory lookup tables for conversations: user id to chat id, plus chat id and
 * vendor key mapped in both directions. cacheRecord fills them from an entity. The conversation
 * type and vendor ids come from ConversationManager's stored copy rather than from the record
 * passed in. The maps are concurrent, so the getters may be called from any thread.
 */
package app.cache;

import android.text.TextUtils;

import app.db.entity.ConversationEntity;
import app.model.vendor.NimConversation;
import app.model.vendor.VendorConversationUnique;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConversationCache {
	static final public ConversationCache instance = new ConversationCache();

	public final Map<String, String> chatIdByUid = new ConcurrentHashMap<>();
	/**
	 * Keys compare by vendorCid and vendorType only, so two keys that differ only in
	 * conversationType share one entry.
	 */
	public final Map<VendorConversationUnique, String> idByUnique = new ConcurrentHashMap<>();
	public final Map<String, VendorConversationUnique> uniqueById = new ConcurrentHashMap<>();

	public void cacheRecord(ConversationEntity record) {
		String chatId = record.chatId;

		// A record without a chat id is ignored entirely, since every map needs it as a key or
		// value.
		if (TextUtils.isEmpty(chatId)) {
			return;
		}

		String toUid = record.toUid;
		if (!TextUtils.isEmpty(toUid)) {
			chatIdByUid.put(toUid, chatId);
		}

		// If ConversationManager has no entry for this chat, only the uid mapping is stored.
		ConversationEntity localEntry = ConversationManager.instance.getConversation(chatId);

		NimConversation unique = null;
		if (localEntry != null) {
			// FAMILY uses groupId (the family's team id) as the vendor id, SINGLE uses toUserAccid,
			// and any other type gets an empty id, so create returns null and nothing is cached.
			unique = NimConversation.create(
					"FAMILY".equals(localEntry.type) ?
							localEntry.groupId :
							"SINGLE".equals(localEntry.type) ? localEntry.toUserAccid : "",
					localEntry.type);
		}

		if (unique != null) {
			idByUnique.put(unique, chatId);
			uniqueById.put(chatId, unique);
		}
	}

	public VendorConversationUnique getUniqueById(String chatId) {
		return uniqueById.get(chatId);
	}

	public String getChatIdByUid(String uid) {
		return chatIdByUid.get(uid);
	}

	public String getIdByUnique(VendorConversationUnique unique) {
		return idByUnique.get(unique);
	}
}
