/*
 * Wraps one app-private SharedPreferences file behind typed getters and setters, and
 * PurchasePreferences builds its purchase settings on top of it. Each getter returns the caller's
 * default when the key is absent. Each setter opens its own editor and calls apply, so the
 * in-memory value changes at once and the disk write follows later.
 */
package kr.co.belrolor.ebook.data.preference

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PreferenceManager @Inject constructor(
        @ApplicationContext private val context: Context
) {
    /**
     * Opened lazily on the first read or write, not at injection. The name is the package name
     * plus "_preferences", the file Android's default preferences use.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(
                "${context.packageName}_preferences",
                Context.MODE_PRIVATE
        )
    }

    fun clear() = sharedPreferences.edit().clear().apply()
    fun contains(key: String) = sharedPreferences.contains(key)

    fun getBoolean(key: String, defValue: Boolean = false) = sharedPreferences.getBoolean(key, defValue)
    fun getFloat(key: String, defValue: Float = 0f) = sharedPreferences.getFloat(key, defValue)
    fun getInt(key: String, defValue: Int = 0) = sharedPreferences.getInt(key, defValue)
    fun getLong(key: String, defValue: Long = 0L) = sharedPreferences.getLong(key, defValue)
    fun getString(key: String, defValue: String? = null): String? = sharedPreferences.getString(key, defValue)
    /**
     * The elvis fallback covers a null return, so callers always get a non-null String, "" unless
     * they pass another default.
     */
    fun getStringNotNull(key: String, defaultValue: String = ""): String = sharedPreferences.getString(key, defaultValue) ?: defaultValue

    fun putBoolean(key: String, value: Boolean) = sharedPreferences.edit().putBoolean(key, value).apply()
    fun putFloat(key: String, value: Float) = sharedPreferences.edit().putFloat(key, value).apply()
    fun putInt(key: String, value: Int) = sharedPreferences.edit().putInt(key, value).apply()
    fun putLong(key: String, value: Long) = sharedPreferences.edit().putLong(key, value).apply()
    /**
     * Per SharedPreferences, a null value acts like remove, so a later getString returns the
     * default.
     */
    fun putString(key: String, value: String?) = sharedPreferences.edit().putString(key, value).apply()

    fun remove(key: String) = sharedPreferences.edit().remove(key).apply()
}
