package kr.co.belrolor.lib;

/**
 * 저장소 볼륨 타입을 나타내는 enum.
 * 내부저장소, 외부저장소, USB 저장소 구분.
 */
public enum StorageHelper$StorageVolume$Type {
    /** 단말 내부저장소 */
    INTERNAL,
    /** 외부저장소 */
    EXTERNAL,
    /** USB 저장소 */
    USB
}
