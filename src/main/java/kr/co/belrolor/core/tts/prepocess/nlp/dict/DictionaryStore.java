package kr.co.belrolor.core.tts.prepocess.nlp.dict;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 싱글톤으로 구현된 사전 데이터 저장소.
 */
public final class DictionaryStore {
    /**
     * volatile so a thread that reads a non-null instance sees it fully constructed.
     */
    public static volatile DictionaryStore instance;
    public static final Object lock = new Object();

    /**
     * Per-instance flag, unlike the static tables below.
     */
    public boolean initialized = false;

    public static DictionaryStore getInstance() {
        DictionaryStore store = instance;
        if (store == null) {
            synchronized (lock) {
                store = instance;
                if (store == null) {
                    store = new DictionaryStore();
                    instance = store;
                }
            }
        }
        return store;
    }

    /**
     * All entry maps are static and shared by every instance; only entriesE is final, the rest can
     * be replaced wholesale.
     */
    public static Map entriesD = new LinkedHashMap();
    public static final LinkedHashMap entriesE = new LinkedHashMap();
    public static Map entriesF = new LinkedHashMap();
    public static Map entriesG = new LinkedHashMap();
    public static Map entriesH = new LinkedHashMap();
    public static Map entriesI = new LinkedHashMap();
    public static Map entriesJ = new LinkedHashMap();
    public static Map entriesK = new LinkedHashMap();
    public static LinkedHashMap entriesL = new LinkedHashMap();
    public static Map entriesM = new LinkedHashMap();
    public static LinkedHashMap entriesN = new LinkedHashMap();

    public static List wordList = new ArrayList();
    public static Map tableP;
    public static String sourceText;
    public static List tokenList;
    public static List lengthWordSet = new ArrayList();
    public static List erWords = new ArrayList();

    static {
        new ArrayList();
        new ArrayList();
        tableP = new LinkedHashMap();
        // Starts as an empty string and an empty list rather than null.
        sourceText = "";
        tokenList = new ArrayList();
    }
}
