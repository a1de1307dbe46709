/*
 * Reads the AccountLoginParams parcelable under "extra_account_params" through the class-checked
 * getParcelableExtra overload.
 */
package compat;

import android.content.Intent;

import com.kakao.sdk.user.model.AccountLoginParams;

public abstract class IntentExtras {
    public static Object getAccountLoginParams(Intent intent) {
        return intent.getParcelableExtra("extra_account_params", AccountLoginParams.class);
    }
}
