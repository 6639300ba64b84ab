package app.cache;

import android.text.TextUtils;

import app.db.entity.ConversationEntity;
import app.model.vendor.NimConversation;
import app.model.vendor.VendorConversationUnique;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConversationCache {
	static final public ConversationCache instance = new ConversationCache();

	/**
	 * Despite the name, keys are toUid values and values are chatIds.
	 */
	public final Map<String, String> nameById = new ConcurrentHashMap<>();
	public final Map<VendorConversationUnique, String> idByUnique = new ConcurrentHashMap<>();
	public final Map<String, VendorConversationUnique> uniqueById = new ConcurrentHashMap<>();

	/**
	 * Records with an empty chatId are ignored entirely; the key is built from the locally stored
	 * conversation, not from the record passed in.
	 */
	public void cacheRecord(ConversationEntity record) {
		String chatId = record.chatId;

		if (TextUtils.isEmpty(chatId)) {
			return;
		}

		String toUid = record.toUid;
		if (!TextUtils.isEmpty(toUid)) {
			nameById.put(toUid, chatId);
		}

		ConversationEntity localEntry = ConversationManager.instance.getConversation(chatId);

		NimConversation unique = null;
		if (localEntry != null) {
			// FAMILY uses lastMessageType as the vendor id, SINGLE uses toUserAccid, and any other
			// type gets an empty id, so create returns null and nothing is cached.
			unique = NimConversation.create(
					"FAMILY".equals(localEntry.type) ?
							localEntry.lastMessageType :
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

	/**
	 * Looks up nameById, whose keys are toUid values, so passing a chatId only finds a match when
	 * it equals a cached toUid.
	 */
	public String getNameById(String chatId) {
		return nameById.get(chatId);
	}

	public String getIdByUnique(VendorConversationUnique unique) {
		return idByUnique.get(unique);
	}
}
