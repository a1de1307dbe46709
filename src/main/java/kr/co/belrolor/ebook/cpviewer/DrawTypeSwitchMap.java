/*
 * Lookup array indexed by DrawType ordinal: only DRAW maps to 1, and every other constant maps to
 * 0.
 */
package kr.co.belrolor.ebook.cpviewer;

import com.radaee.reader.DrawType;

public abstract class DrawTypeSwitchMap {
    public static final int[] $SwitchMap$com$radaee$reader$DrawType;

    static {
        int[] mapping = new int[DrawType.values().length];
        try {
            mapping[DrawType.DRAW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$radaee$reader$DrawType = mapping;
    }
}
