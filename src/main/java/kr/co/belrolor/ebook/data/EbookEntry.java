/*
 * Pairs a file with a title and a position, and orders entries by title ignoring case.
 */
package kr.co.belrolor.ebook.data;

import java.io.File;

public final class EbookEntry implements Comparable {
	public final File file;
	public final String title;
	public final int position;

	public EbookEntry(File file, String title, int position) {
		this.file = file;
		this.title = title;
		this.position = position;
	}
	
	@Override
	public final int compareTo(Object o) {
		EbookEntry that = (EbookEntry) o;
		// A null title on either side throws; titles differing only in case compare as equal.
		if (this.title==null) throw new IllegalArgumentException();
		return this.title.toLowerCase().compareTo(that.title.toLowerCase());
	}
}
