package kr.co.belrolor.lib.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import androidx.annotation.StringRes
import kr.co.belrolor.ebook.ui2.R

/**
 * 네트워크 연결 관련 상태 체크 유틸입니다.
 */
object NetworkUtil {

    /**
     * 네트워크 연결의 사용가능 여부를 검사하며 불가일 경우 Toast를 켭니다.
     *
     * @param context
     * @param messageResId toast에 사용할 메시지 Resource ID
     * @return 사용가능 여부 true/false
     */
    @JvmStatic
    fun isNetworkAvailableToast(context: Context, @StringRes messageResId: Int): Boolean {
        return isNetworkAvailableToast(context, context.getString(messageResId))
    }

    /**
     * 네트워크 연결의 사용가능 여부를 검사하며 불가일 경우 Toast를 켭니다.
     *
     * @param context
     * @param msg     toast에 사용할 메시지
     * @return 사용가능 여부 true/false
     */
    @JvmStatic
    fun isNetworkAvailableToast(context: Context, msg: String?): Boolean {
        val isConnect = isNetworkAvailable(context)
        if (!isConnect) {
            ALToast.shortMSG(context, msg)
        }
        return isConnect
    }

    private const val NETWORK_TYPE_NONE = -1
    private const val NETWORK_TYPE_WIFI = 0
    private const val NETWORK_TYPE_3G = 1
    private const val NETWORK_TYPE_4G = 2
    private const val NETWORK_TYPE_WIBRO = 3
    private const val NETWORK_TYPE_MOBILE = 10

    /**
     * 현재 네트워크 타입 유형을 반환합니다.
     */
    @JvmStatic
    fun checkCurrentNetworkType(context: Context): Int {
        var networkType: Int
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val mPhoneManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        val network = connectivityManager.activeNetwork
        if (network != null) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return NETWORK_TYPE_NONE
            // Wi-Fi is tested first, so a network with both Wi-Fi and cellular transports counts
            // as Wi-Fi.
            if (networkCapabilities!!.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                // Wi-Fi
                networkType = NETWORK_TYPE_WIFI
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                // Cellular network
                networkType = NETWORK_TYPE_MOBILE
            } else {
                // A transport that is neither Wi-Fi nor cellular, such as ethernet, is reported as
                // none here, although isNetworkAvailable accepts it.
                networkType = NETWORK_TYPE_NONE
            }
        } else {
            networkType = NETWORK_TYPE_NONE
        }
        return if (network == null) NETWORK_TYPE_NONE else networkType
    }

    /**
     * 현재 네트워크 타입이 3G 이상 LTE 상태인지를 반환합니다.
     */
    @JvmStatic
    fun checkCurrentNetworkType3GLTE(context: Context): Boolean = checkCurrentNetworkType(context) > NETWORK_TYPE_WIFI

    /**
     * 현재 네트워크 상태를 반환합니다.
     * 주의 : 네트워크 상태가 사용가능한 상태라고 해서 네트워크 사용이 가능한 것은 아닙니다. (ex. 방화벽)
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        var result = false
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities for it, means unavailable.
        val network = cm.activeNetwork ?: return false
        val capabilities = cm.getNetworkCapabilities(network) ?: return false
        // Wi-Fi, cellular, ethernet and Bluetooth transports count as available. Any other
        // transport alone returns false.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            result = true
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            result = true
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            result = true
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            result = true
        }
        return result
    }

    /**
     * 네트워크 사용가능한 상태이면 true, 불가능한 상태면 false를 반환하며,
     * 네트워크 사용불가시 기본메시지를 Toast하는 메소드입니다.
     *
     * @param context
     */
    @JvmStatic
    fun isNetworkAvailableDefaultToast(context: Context): Boolean {
        val result = isNetworkAvailable(context)
        if (!result) {
            // This toast uses the default need_check_network message. The other toast variants
            // take a caller-supplied one.
            ALToast.shortMSG(context, R.string.need_check_network)
        }
        return result
    }
}
