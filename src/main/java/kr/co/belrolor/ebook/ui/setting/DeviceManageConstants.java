/*
 * Declares an empty final class with no members in the settings package.
 */
package kr.co.belrolor.ebook.ui.setting;

public final class DeviceManageConstants {
}
