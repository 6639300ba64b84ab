package app.chat.messages

/** The chat screens' message list cache is [MessageListData]; callers name it MessageListCache. */
typealias MessageListCache = MessageListData
