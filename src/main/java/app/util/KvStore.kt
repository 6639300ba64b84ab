/*
 * Hands out MMKV key-value stores: the default store, a per-user store named by uid, and a
 * multi-process per-user store named MultiProcessKV_ plus a user id. The user-scoped getters
 * return null when no user id can be found.
 */
package app.util

import android.text.TextUtils
import app.util.ViewUtils
import app.ui.common.UserData
import com.tencent.mmkv.MMKV

object KvStore {
    fun getKv(): MMKV {
        return MmkvFactory.getDefaultKv()
    }

    object MmkvFactory {
        /**
         * Returns null when not logged in; otherwise the store's id is the uid itself.
         */
        fun getUserKv(): MMKV? {
            if (UserData.getInstance().isLoggedIn) {
                return openSingleProcess(UserData.getInstance().uid)
            }
            return null
        }

        fun openSingleProcess(id: String): MMKV {
            return MMKV.mmkvWithID(id)
        }

        fun getDefaultKv(): MMKV {
            return MMKV.defaultMMKV()
        }

        //多进程
        fun openMultiProcess(id: String): MMKV {
            // MULTI_PROCESS_MODE lets several processes share the same store.
            return MMKV.mmkvWithID(id, MMKV.MULTI_PROCESS_MODE)
        }

        /**
         * Looks up the user id in this order: the logged-in uid, then the key_user_id preference,
         * then any non-empty uid even when logged out. A store opens whenever any of these gives a
         * non-empty id.
         */
        fun getMultiProcessUserKv(): MMKV? {
            if (UserData.getInstance().isLoggedIn) {
                // The prefix keeps these ids apart from the single-process user store, which uses
                // the bare uid.
                val id = "MultiProcessKV_" + UserData.getInstance().uid
                return openMultiProcess(id)
            }
            val userId = ViewUtils.getPreferences().getString("key_user_id", "")
            if (!TextUtils.isEmpty(userId)) {
                val id = "MultiProcessKV_" + userId
                return openMultiProcess(id)
            }

            if (!TextUtils.isEmpty(UserData.getInstance().uid)) {
                val id = "MultiProcessKV_" + UserData.getInstance().uid
                return openMultiProcess(id)
            }
            return null
        }
    }
}
