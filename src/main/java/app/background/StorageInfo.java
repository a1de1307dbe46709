/*
 * Holds one storage volume's path, display label and flags; equality and hashing use the path
 * alone, so two entries with the same path but different flags or labels count as one in sets and
 * maps.
 */
package app.background;

import java.io.File;

import kr.co.belrolor.lib.StorageHelper$StorageVolume$Type;

/**
 * 저장소 볼륨 하나의 정보
 */
public final class StorageInfo {

    /* 저장소 경로 */
    public final File path;
    
    /* 읽기 전용 여부 */
    public boolean readOnly;
    
    /* 제거 가능 여부 */
    public boolean removable;
    
    /* 에뮬레이트된 저장소 여부 */
    public boolean emulated;

    /* 저장소 분류 */
    public StorageHelper$StorageVolume$Type type;
    
    /* 보여줄 이름 */
    public final String label;

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (o == null || StorageInfo.class != o.getClass()) return false;
		File paramPath = ((StorageInfo) o).path;
		return path == null ? paramPath == null : path.equals(paramPath);
	}

	@Override
	public int hashCode() {
		// A null path hashes to 31, matching equals, which treats two null paths as equal.
		return 31 + (path == null ? 0 : path.hashCode());
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Needs a non-null path, unlike equals; a writable removable volume prints path, " rw ",
		// type, " R ", then label.
		sb.append(path.getAbsolutePath())
				.append(readOnly ? " ro " : " rw ")
				.append(type)
				.append(removable ? " R " : "")
				.append(emulated ? " E " : "")
				.append(label);
		return sb.toString();
	}

	public StorageInfo(File path, String label) {
		this.path = path;
		this.label = label;
	}
}
