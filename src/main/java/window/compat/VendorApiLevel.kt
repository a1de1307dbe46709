/*
 * Reads the vendor API level of the window extensions and treats a missing or unusable extensions
 * provider as level 0.
 */
package window.compat

import androidx.window.extensions.WindowExtensionsProvider

internal object VendorApiLevel {

    private val TAG = VendorApiLevel::class.simpleName

    /**
     * WindowExtensionsProvider.getWindowExtensions().getVendorApiLevel() 호출 결과를 반환함
     * NoClassDefFoundError, UnsupportedOperationException, NullPointerException 발생 시 0을 반환함
     */
    @JvmStatic
    fun getVendorApiLevel(): Int {
        // Only the three listed errors are caught; any other exception or error propagates to the
        // caller.
        return try {
            val windowExtensions = WindowExtensionsProvider.getWindowExtensions()
            windowExtensions.vendorApiLevel
        } catch (e: NoClassDefFoundError) {
            0
        } catch (e: UnsupportedOperationException) {
            0
        } catch (e: NullPointerException) {
            0
        }
    }
}
