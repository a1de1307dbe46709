/*
 * Builds, once at class load, a table indexed by Order ordinal whose entries are switch case
 * labels 1 to 10. Ordinals that are not listed stay 0, so a switch that reads the table falls to
 * its default branch for them.
 */
package app.book.query;

import kr.co.belrolor.ebook.data.local.dao.Order;

/**
 * Switch table mapping {@link Order} ordinals to case labels.
 */
public abstract class OrderIndexMap {

    public static final int[] $SwitchMap$kr$co$aladin$ebook$data$local$dao$Order;

    static {
        int[] is = new int[Order.values().length];
        try {
            Order order = Order.READ_DATE;
            // Example: ordinal 11 reads 1 and selects the first case, while ordinal 2 reads 0.
            // Order needs at least 13 constants, because slot 12 is written and only
            // NoSuchFieldError is caught.
            is[11] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Order order = Order.READ_DATE;
            is[3] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            Order order = Order.READ_DATE;
            is[12] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            Order order = Order.READ_DATE;
            is[1] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            Order order = Order.READ_DATE;
            is[6] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            Order order = Order.READ_DATE;
            is[7] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            Order order = Order.READ_DATE;
            is[9] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            Order order = Order.READ_DATE;
            is[10] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            Order order = Order.READ_DATE;
            is[0] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            Order order = Order.READ_DATE;
            is[8] = 10;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$kr$co$aladin$ebook$data$local$dao$Order = is;
    }
}
