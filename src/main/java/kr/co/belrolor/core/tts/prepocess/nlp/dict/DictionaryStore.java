/*
 * Keeps the preprocessor's dictionaries as static state shared by every caller. load runs the
 * coroutine-based dictionary initializer synchronously, then turns the raw entry maps into typed
 * lookup fields, lowercasing keys where needed. It also parses rule texts out of sourceText and
 * joins them to the rows of tokenList to build regexRuleTable. The singleton from getInstance
 * carries only the initialized flag, which load sets when it finishes. Each load replaces the
 * tables wholesale, so readers holding an old map reference keep the old data.
 */
package kr.co.belrolor.core.tts.prepocess.nlp.dict;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.database.DeviceServices;
import kotlin.Triple;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kr.co.belrolor.core.tts.prepocess.nlp.AlphabetJosa;

/**
 * 싱글톤으로 구현된 사전 데이터 저장소.
 */
public final class DictionaryStore {
    /**
     * getInstance reads this once outside the lock; volatile makes a store assigned inside the
     * lock visible to threads that skip the lock.
     */
    public static volatile DictionaryStore instance;
    public static final Object lock = new Object();

    /**
     * Becomes true only at the end of a load that was not interrupted; nothing here resets it to
     * false.
     */
    public boolean initialized = false;

    public static DictionaryStore getInstance() {
        DictionaryStore store = instance;
        if (store == null) {
            // Checks again under the lock, so two threads that both passed the first null check
            // still create only one store.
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
     * Raw entry maps that load reads after the initializer returns. Direct assignments in load
     * share the same map object, so later changes to entriesD also show through englishWords.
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

    public static List<String> wordList = new ArrayList<>();
    public static Map tableP;
    public static String sourceText;
    public static List tokenList;
    public static List lengthWordSet = new ArrayList();
    public static List erWords = new ArrayList();

    /**
     * The lookup tables the preprocessor reads, set by load from the loaded dictionaries: English
     * (eng_ko_dict, also with lowercase keys), Hanja (chn_ko_dict), other scripts (other_lang_dict),
     * the word replacements run first (pre_model_dict), literal replacements (dde_dict), English
     * words before a particle (kor_change), English pronunciations (cmudict, lowercase keys), the
     * compatibility jamo by name (U+31xx.json), the pronunciation rules (table.csv with the rule
     * texts of rule.txt) and the readings of single letters.
     */
    public static Map<String, String> englishWords = new LinkedHashMap<>();
    public static Map<String, String> englishWordsLower = new LinkedHashMap<>();
    public static Map<String, String> hanjaWords = new LinkedHashMap<>();
    public static Map<String, String> cyrillicWords = new LinkedHashMap<>();
    public static Map<String, String> wordReplacements = new LinkedHashMap<>();
    public static Map<String, String> literalReplacements = new LinkedHashMap<>();
    public static Map<String, String> josaWords = new LinkedHashMap<>();
    public static Map<String, String> englishPronunciations = new LinkedHashMap<>();
    public static Map<String, String> wordReadings = new LinkedHashMap<>();
    public static Map<String, String> letterReadings = new LinkedHashMap<>();
    public static Map<String, Object> jamoByName = new LinkedHashMap<>();
    public static Map<String, String> ruleTexts = new LinkedHashMap<>();
    public static List<Triple<String, String, String>> regexRuleTable = new ArrayList<>();

    /** Loads every dictionary asset (DeviceServices.initDictionaries) and sets the lookup tables. */
    @SuppressWarnings("unchecked")
    public static void load(Context context) {
        DeviceServices services = new DeviceServices(context, 0);
        try {
            // runBlocking holds the calling thread until initDictionaries completes; only after
            // that are the entry maps read.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> TTSDictionaryKt.initDictionaries(services, continuation));
        } catch (InterruptedException e) {
            // Restores the interrupt flag and returns early, leaving every table and the
            // initialized flag as they were.
            Thread.currentThread().interrupt();
            return;
        }
        englishWords = (Map<String, String>) entriesD;
        englishWordsLower = lowercaseKeys(entriesD);
        hanjaWords = (Map<String, String>) entriesF;
        cyrillicWords = (Map<String, String>) entriesH;
        wordReplacements = lowercaseKeys(entriesI);
        literalReplacements = (Map<String, String>) entriesG;
        josaWords = (Map<String, String>) entriesJ;
        englishPronunciations = lowercaseKeys(tableP);
        // Refers to the same map object as englishWordsLower, not a copy.
        wordReadings = englishWordsLower;
        letterReadings = lowercaseKeys((Map) AlphabetJosa.josaByLetter);
        jamoByName = (Map<String, Object>) entriesM;
        // rule.txt holds blocks split by a blank line: the rule id on the first line, its text below.
        ruleTexts = new LinkedHashMap<>();
        // Example: "r1\nText one\n\nr2\nText two" gives r1 -> "Text one" and r2 -> "Text two". An
        // empty sourceText yields one empty block, which is skipped below.
        for (String block : sourceText.trim().split("\\n\\s*\\n")) {
            String[] lines = block.trim().split("\\n", 2);
            // A later block with the same id overwrites an earlier one. The id is trimmed, but the
            // text keeps its inner line breaks.
            if (!lines[0].isEmpty()) ruleTexts.put(lines[0].trim(), lines.length > 1 ? lines[1] : "");
        }
        List<Triple<String, String, String>> rules = new ArrayList<>();
        for (Object row : tokenList) {
            // Each row must be a Triple whose third item is a list of rule ids; a row that is not
            // a Triple throws ClassCastException.
            Triple<String, String, List<String>> entry = (Triple<String, String, List<String>>) row;
            StringBuilder names = new StringBuilder();
            for (String id : entry.getThird()) {
                // Texts are joined with newlines. An unknown id still adds its separator and an
                // empty text, so ids [x, y] with only y known give "\n" followed by y's text.
                if (names.length() > 0) names.append("\n");
                String text = ruleTexts.get(id);
                names.append(text != null ? text : "");
            }
            rules.add(new Triple<>(entry.getFirst(), entry.getSecond(), names.toString()));
        }
        regexRuleTable = rules;
        // Set last, after every table has been assigned.
        getInstance().initialized = true;
    }

    /**
     * Keys are lowercased with Locale.ROOT. When two keys collide, such as "Apple" and "apple",
     * the one met first in iteration order wins. Non-null values become strings through
     * String.valueOf, and null values stay null.
     */
    private static Map<String, String> lowercaseKeys(Map source) {
        Map<String, String> out = new LinkedHashMap<>();
        for (Object e : source.entrySet()) {
            Map.Entry entry = (Map.Entry) e;
            String key = String.valueOf(entry.getKey()).toLowerCase(Locale.ROOT);
            if (!out.containsKey(key)) out.put(key, entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        return out;
    }

    static {
        new ArrayList();
        new ArrayList();
        // tableP, sourceText and tokenList start empty, so a load whose initializer fills nothing
        // yields empty pronunciation, rule-text and rule tables.
        tableP = new LinkedHashMap();
        sourceText = "";
        tokenList = new ArrayList();
    }
}
