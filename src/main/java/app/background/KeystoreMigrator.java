package app.background;

import android.content.Context;
import android.util.Log;

import java.util.List;

/**
 * 앱키로 인코딩된 저장값을
 * Android Keystore 기반 암호화 저장소로 변환하는 마이그레이션 도구.
 */
public abstract class KeystoreMigrator {

	/** 마이그레이션 대상 키 목록 */
	public static final List<String> MIGRATION_KEYS = kotlin.collections.CollectionsKt.listOf(
			new String[]{"key_acc_sns_data", "key_app_lock"}
	);

	/**
	 * True if there is nothing to migrate or the conversion succeeded; exceptions yield false.
	 */
	public static boolean migrate(String key) {
		try {
			Context context = AppPrefs.appContext;
			String stored = CommonUtils.getStoredValue(key);
			if (stored == null || stored.length() == 0) {
				Log.i("SecureMigration", "[" + key + "] 저장값 없음 - 건너뜀");
				return true;
			}

			// 이미 키스토어 형식이면 스킵
			String keystoreDecrypted = SecureStore.decrypt(stored);
			// Non-empty decrypt output means the value is already in keystore form.
			if (keystoreDecrypted.length() > 0) {
				Log.i("SecureMigration", "[" + key + "] 이미 키스토어 - 건너뜀");
				return true;
			}

			// 앱키로 복호화 가능하면 변환
			if (CommonUtils.getEncryptedValue(key).length() != 0) {
				// Success is judged on the value stored now, which must decrypt through
				// SecureStore.
				String converted = CommonUtils.getStoredValue(key);
				boolean success = converted != null && SecureStore.decrypt(converted).length() > 0;
				if (success) {
					Log.i("SecureMigration", "[" + key + "] 앱키 -> 키스토어 변환 성공");
				}
				return success;
			}
		} catch (Exception ignored) {
		}
		return false;
	}
}
