/*
 * Turns Korean text, which may hold English words, digits and pause tags, into a list of phoneme
 * symbol ids. toPhonemeIds rewrites spacing into literal "space" tokens and pause tags into marker
 * runs. It sends each other word through toHangulPronunciation, turns pauses back into "<ps>",
 * decomposes to jamo, keeps only what the preprocessor's selector matches, and looks each
 * character up in ReverseLookupTable. toHangulPronunciation applies dictionary rewrites,
 * transliterates known English words, marks morphemes using a cached analyzer and spells out
 * numbers. It then runs fixed jamo rules and repeats the table rules until none changes the
 * string. State is shared through the regex caches, the analysis cache and DictionaryStore tables.
 */
package kr.co.belrolor.core.tts.prepocess.g2pk

import tts.text.TextPatterns
import tts.frontend.TextPreprocessor
import kr.co.belrolor.core.tts.prepocess.nlp.dict.DictionaryStore
import kr.co.belrolor.ebook.tts.ValueMapper
import com.google.common.reflect.e_2
import com.google.firebase.b_2
import java.util.Locale

object G2p {
    /**
     * Removes the "/P", "/J", "/E" and "/B" markers that toHangulPronunciation puts after marked
     * syllables, once the rules that read them have run.
     */
    val posTagRegex = Regex("/[PJEB]")

    /**
     * Group 1 is a digit run that may contain commas, and group 2 is the Hangul that follows it up
     * to a "/B" marker; in "1,200권/B" they are "1,200" and "권".
     */
    val numberHangulRegex = Regex("(\\d[\\d,]*)([\u3131-\uD7A3]+)/B")

    /**
     * Apostrophes count as word characters, so "don't" is found and looked up as one word.
     */
    val englishWordRegex = Regex("[A-Za-z']+")

    /**
     * Matches one conjoining jamo from the U+1100 to U+11FF block, so any jamo left loose after
     * composition can be dropped.
     */
    val jamoRegex = Regex("[\\u1100-\\u11FF]")

    /**
     * Holds compiled word-list patterns keyed by their source text, so each pattern is compiled
     * once across calls.
     */
    val regexCache = LinkedHashMap<String, Regex>()

    /**
     * Built when the object is first used; each entry is (regex, replacement, rule name), and the
     * loop near the end of toHangulPronunciation tries them in table order.
     */
    val regexRules = DictionaryStore.regexRuleTable.map { (pattern, replacement, ruleName) ->
        Triple(Regex(pattern), replacement, ruleName)
    }

    /**
     * Compiles the pattern on every call; the arguments are pattern, text, replacement, whereas
     * cachedTags takes the text last. Replacements may refer to groups as $1.
     */
    private fun sub(pattern: String, text: String, replacement: String): String =
        Regex(pattern).replace(text, replacement)

    // Replaces with a regex taken from the shared cache, which is emptied once it holds 100 entries.
    private fun cachedTags(pattern: String, replacement: String, text: String): String {
        // The map comes from TextPatterns, so entries stay cached across calls of
        // toHangulPronunciation and toPhonemeIds.
        val cache = TextPatterns.cachedTags
        var regex = cache[pattern]
        if (regex == null) {
            if (cache.size >= 100) {
                cache.clear()
            }
            regex = Regex(pattern)
            cache[pattern] = regex
        }
        return regex.replace(text, replacement)
    }

    /**
     * Returns 2n+1 ids for n mapped characters, with zeros at even positions and the symbols at
     * odd ones. Empty input and a lone "\n" skip all normalization and go straight to the lookup.
     */
    fun toPhonemeIds(text: String): ArrayList<Int> {
        "G2p ==== $text"
        // Keys are one-character strings; characters with no entry are skipped at the end rather
        // than failing.
        val tableSno = ReverseLookupTable.reversedTable
        val listSno = mutableListOf<Int>()


        var textNormalization = text

        if (text.isNotEmpty() && text != "\n") {
            // Padding ellipses and angle brackets keeps tags like <ps1> apart from neighbouring
            // words, so the later split on spaces gives them as tokens of their own.
            val result0 = text.replace("...", " ... ")
                .replace("\u2026", " \u2026 ")
                .replace("<", " <")
                .replace(">", "> ")
            textNormalization = TextPatterns.WHITESPACE_REGEX.replace(result0, " ")
            textNormalization = textNormalization.replace("   ", " ")
            textNormalization = textNormalization.replace("  ", " ")
            // Every real space becomes the token "space", so word breaks survive the later step
            // that removes all real spaces; "a b" becomes "a space b".
            textNormalization = textNormalization.replace(" ", " space ")


            "process sentence 1 : $textNormalization"
            textNormalization = TextPatterns.WHITESPACE_REGEX.replace(textNormalization, " ")

            // Removes "space" tokens that are doubled or next to tags and ellipses; "word space
            // <ps1>" becomes "word <ps1>". The order matters, because "> space <ps>" must be
            // handled before the more general "> space <".
            textNormalization = cachedTags("space space", "space", textNormalization)
            textNormalization = cachedTags("> space <ps>", "> <ps>", textNormalization)
            textNormalization = cachedTags("> space <", "> <", textNormalization)
            textNormalization = cachedTags("space <", "<", textNormalization)
            textNormalization = cachedTags("> space", ">", textNormalization)
            textNormalization = cachedTags("space \u2026", "\u2026", textNormalization)
            textNormalization = cachedTags("\u2026 space", "\u2026", textNormalization)


            "process sentence normalizeTags : $textNormalization"
            // Pause levels become runs of ❶ between ☉ signs, one ❶ per level. <ps5> gets the same
            // four as <ps4>. Each ☉ becomes a space at the normalizedTags step.
            textNormalization = TextPatterns.DOUBLE_PS_REGEX.replace(textNormalization, "<ps5>")
            textNormalization = cachedTags("<ps1>", "☉❶☉", textNormalization)
            textNormalization = cachedTags("<ps2>", "☉❶❶☉", textNormalization)
            textNormalization = cachedTags("<ps3>", "☉❶❶❶☉", textNormalization)
            textNormalization = cachedTags("<ps4>", "☉❶❶❶❶☉", textNormalization)
            textNormalization = cachedTags("<ps5>", "☉❶❶❶❶☉", textNormalization)
            // The single ellipsis character goes back to three dots, which the pause loop later
            // turns into "<ps>".
            textNormalization = cachedTags("\u2026", "...", textNormalization)


            textNormalization = textNormalization.trim()
            textNormalization = TextPatterns.WHITESPACE_REGEX.replace(textNormalization, " ").replace("space space", "space", false)

            // dropLast(5) removes exactly the word "space"; any space left before it is later
            // trimmed.
            if (textNormalization.endsWith("space", false)) {
                textNormalization = textNormalization.dropLast(5)
            }

            if (textNormalization.startsWith("space ")) {
                textNormalization = textNormalization.removePrefix("space ")
            }
            // inTag holds the previous token. Before any token containing "<ps>", a "space" token
            // is inserted when the previous token is one character long; "a <ps>" becomes "a space
            // <ps>".
            var inTag:String? = null
            var word_str = ""

            textNormalization = TextPatterns.WHITESPACE_REGEX.replace(textNormalization, " ")
            val words = textNormalization.split(" ")

            for (w in words) {
                if (w.contains("<ps>", false)) {
                    if (inTag != null && inTag.length == 1) {
                        word_str += " space"
                    }
                }
                word_str += " $w"
                inTag = w
            }

            textNormalization = word_str.trim()

            "process sentence textNormalization : $textNormalization"

            if (textNormalization.isNotEmpty()) {

                if (textNormalization.endsWith("space", false)) {
                    textNormalization = textNormalization.dropLast(5)
                }
                // Tokens are rebuilt from single spaces, so every "space" token and tag stays a
                // separate item.
                val parts = TextPatterns.WHITESPACE_REGEX.replace(textNormalization.trim(), " ").split(" ")
                "g2ConsonantAndVowel words : $parts"
                val wPhones = mutableListOf<List<String>>()
                for (word in parts) {
                    var i = word
                    // "space" tokens and known tags pass through unchanged. Every other token gets
                    // its pronunciation, is decomposed into jamo and is kept as one item.
                    val tPhones: List<String> = if (i == "space" || i in TextPatterns.KNOWN_TAGS) {
                        listOf(word)
                    } else {
                        i = toHangulPronunciation(i)
                        val wordJ = i.map { it.toString() }.joinToString("")
                        listOf(HangulJamo.decompose(wordJ))
                    }
                    wPhones.add(tPhones)
                }
                "g2ConsonantAndVowel wPhones : $wPhones"
                var keepAsKnownTags1: String = wPhones.flatten().joinToString(" ")
                "g2ConsonantAndVowel : $keepAsKnownTags1"

                val spanTags = mutableListOf<List<Any>>()
                // Splitting on closing tags and on "<dt" leaves each span body starting with the
                // rest of its opening tag, such as "d1> y z". The when below recognizes the tag
                // from that rest; text outside any span gets a null tag.
                if (keepAsKnownTags1.contains("<dt", false)) {

                    val split = keepAsKnownTags1.split("</dtd1>", "</dtd2>", "</dtd3>", "</dtd4>", "</dtu>", "<dt")
                    keepAsKnownTags1 = ""

                    for (keepAsKnownTag1 in split) {

                        var keepAsKnownTag2 = keepAsKnownTag1.trim()
                        val tag: String? = when {
                            keepAsKnownTag2.contains("d1>", false) -> "<dtd1>"
                            keepAsKnownTag2.contains("d2>", false) -> "<dtd2>"
                            keepAsKnownTag2.contains("d3>", false) -> "<dtd3>"
                            keepAsKnownTag2.contains("d4>", false) -> "<dtd4>"
                            keepAsKnownTag2.contains("u>", false) -> "<dtu>"
                            else -> null
                        }
                        if (keepAsKnownTag2.endsWith("space", false)) {
                            keepAsKnownTag2 = keepAsKnownTag2.dropLast(6)
                        }

                        if (keepAsKnownTag2.startsWith(" space ", false)) {
                            keepAsKnownTag2 = keepAsKnownTag2.drop(7)
                        } else if (keepAsKnownTag2.startsWith("space", false)) {
                            keepAsKnownTag2 = keepAsKnownTag2.drop(5)

                        }
                        // Tag text is rewritten through TAG_PATTERN and ValueMapper(22), then
                        // whitespace is collapsed, before the piece is measured and appended.
                        keepAsKnownTag2 = TextPatterns.WHITESPACE_REGEX.replace(
                            TextPatterns.TAG_PATTERN.replace(keepAsKnownTag2) { ValueMapper(22)(it) as String }, " "
                        ).trim()
                        if (tag != null && keepAsKnownTag2.isNotEmpty()) {
                            // The index counts pieces of the text built so far, split on single
                            // spaces, including the empty piece before its leading space; after "
                            // x" it is 2. A two-word body then spans indices 2 to 3.
                            val startIdx = keepAsKnownTags1.split(" ").size
                            val endIdx = startIdx + keepAsKnownTag2.split(" ").size - 1
                            spanTags.add(listOf(tag, startIdx, endIdx))
                        }
                        keepAsKnownTags1 += " $keepAsKnownTag2"
                    }
                }

                var tags = TextPatterns.WHITESPACE_REGEX.replace(keepAsKnownTags1, " ").trim()
                "tags : $tags"

                // The two ellipsis keys are replaced literally, because as a regex "..." would
                // match any three characters. Every other key is compiled through
                // TextPatterns.cachedTexts, which is emptied at 100 entries, and each match
                // becomes "<ps>".
                for (pausePattern in (TextPatterns.PAUSE_TIMES as Map<String, Int>).keys) {
                    if (pausePattern == "..." || pausePattern == "\u2026") {
                        tags = tags.replace("...", "<ps>").replace("\u2026", "<ps>")
                        continue
                    }
                    val pauseCache = TextPatterns.cachedTexts
                    var regex = pauseCache[pausePattern]
                    if (regex == null) {
                        if (pauseCache.size >= 100) {
                            pauseCache.clear()
                        }
                        regex = Regex(pausePattern)
                        pauseCache[pausePattern] = regex
                    }
                    tags = regex.replace(tags, "<ps>").trim()
                }

                // Dropping every real space leaves "space" as the only word break, and "space"
                // then becomes one space; "a space b" turns into "aspaceb" and then "a b". Each ☉
                // from the pause runs also becomes a space.
                val normalizedTags = tags.replace(" ", "").replace("space", " ")
                    .replace("  ", " ").replace("\u2609", " ")
                "normalizePauses : $normalizedTags"

                // For each jamo, the word after "HANGUL " in its name becomes "LETTER", so a name
                // in the form "HANGUL CHOSEONG KIYEOK" becomes "HANGUL LETTER KIYEOK". jamoByName
                // gives the replacement, and the original character is kept when there is no
                // entry.
                val hcj = normalizedTags.map { c: Char ->
                    if (HangulJamo.isJamo(c)) {
                        val name = HangulJamo.jamoName(c)

                        val nameJ1 = Regex("(?<=HANGUL )(\\w+)").replace(name, "LETTER")
                        DictionaryStore.jamoByName[nameJ1]?.toString() ?: c.toString()
                    } else {
                        c.toString()
                    }
                }.joinToString("")
                "j2hcj : $hcj"

                // All whitespace is removed first, so the decomposed string has no word gaps left.
                val j = HangulJamo.decompose(
                    TextPatterns.WHITESPACE_REGEX.replace(hcj, ""))

                "h2j : $j"

                // The selector items, passed through ValueMapper(23), form one alternation. Only
                // text matched by it survives, each match passed through ValueMapper(24); anything
                // between matches is dropped.
                val specialCharsTable = TextPreprocessor.selector.first.joinToString(
                    "|",
                    transform = { ValueMapper(23)(it) as String }
                )
                val matches = Regex(specialCharsTable).findAll(j)
                textNormalization =
                    matches.joinToString("") { ValueMapper(24)(it) as String }

                "filterString : $textNormalization"
            }

        }
        "cleanTextResult : $textNormalization"
        // Runs on the normalized string, or on the raw text when normalization was skipped.
        for (char in textNormalization) {
            val symbolId = tableSno[char.toString()]
            if (symbolId != null) {
                listSno.add(symbolId)
            }
        }
        "G2p 1 textNorm $listSno"
        // Three symbols [5, 9, 4] give a list of 7: [0, 5, 0, 9, 0, 4, 0].
        val index = listSno.size * 2 + 1
        val ids = ArrayList<Int>(index)
        for (i in 0 until index) ids.add(0)
        for (id in listSno.indices) ids[id * 2 + 1] = listSno[id]
        "G2p 2  textNorm $ids"
        return ids
    }


    /**
     * Rewrites a word or sentence into pronounced Hangul in stages, each working on the previous
     * stage's output. Word-list rewrites, English transliteration, morpheme marking, number
     * spelling and jamo rules run in that order. The result is passed through b_2.h before it is
     * returned.
     */
    fun toHangulPronunciation(input: String): String {
        var text = input
        // Text before "#" is the entry, and lines without "===" are skipped. Only the first two
        // pieces around "===" count: the left one is a regex and the right one its replacement.
        // Entries apply in list order, each to the previous result, and spaces around "===" stay
        // part of the pattern.
        for (wordLine in DictionaryStore.wordList) {
            val parts = wordLine.split("#")
            val entry = parts[0].trim()
            if (!entry.contains("===")) continue
            val lexiconParts = entry.split("===")
            val pattern = lexiconParts[0]
            val replacement = lexiconParts[1]
            val regex = regexCache.getOrPut(pattern) { Regex(pattern) }
            text = regex.replace(text, replacement)
        }
        b_2.p(text, input, "from idioms.txt", false)


        // Each distinct word is handled once. Lookup uses the lowercase form with Locale.ROOT, and
        // words missing from the dictionary stay as they are.
        val wordsInSentence = englishWordRegex.findAll(text).map { it.value }.toSet()
        for (word in wordsInSentence) {
            val normalized = word.lowercase(Locale.ROOT)
            if (!DictionaryStore.englishPronunciations.containsKey(normalized)) continue
            val phonemic = DictionaryStore.englishPronunciations[normalized] ?: continue

            // Stress digits are removed, and the "$" end mark lets the IH R and EH R rules fire
            // only at word end. Pairs become single phones, and the end mark is stripped; " K AE1
            // T S $" becomes ["K", "AE", "TS"].
            val segs = sub("\\d", " $phonemic \$", "")
                .replace(" T S ", " TS ")
                .replace(" D Z ", " DZ ")
                .replace(" AW ER ", " AWER ")
                .replace(" IH R \$", " IH ER ")
                .replace(" EH R \$", " EH ER ")
                .replace(" \$", "")
                .trim('$', ' ')
                .split(" ")

            val builder = StringBuilder()

            // prev is "^" before the first phone and next and afterNext are "$" past the last, so
            // the first() checks below never see an empty neighbour.
            var i = 0
            while (i < segs.size) {
                val phone = segs[i]
                val prev = segs.getOrNull(i - 1) ?: "^"
                val next = segs.getOrNull(i + 1) ?: "$"
                val afterNext = segs.getOrNull(i + 2) ?: "$"
                // prev.takeLast(2) is compared with this set, so a phone ending in one of these
                // vowels counts as a short vowel before P, T or K.
                val vowels = setOf("AE", "AH", "AX", "EH", "IH", "IX", "UH")
                val p = phone
                when {

                    // P, T and K use b_2.u after a short vowel at word end, or after a short vowel
                    // when the next phone does not start with a vowel, L, R, M or N. Before a
                    // consonant they use b_2.t plus U+1173, and otherwise b_2.t alone.
                    p in setOf("P", "T", "K") -> {
                        val prev2 = prev.takeLast(2)
                        if (prev2 in vowels && next == "$") {
                            builder.append(b_2.u(phone))

                        } else if (prev2 in vowels && next.first() !in "AEIOULRMN") {

                            builder.append(b_2.u(phone))

                        } else if (next.first() in "BCDFGHJKLMNPQRSTVWXZ") {

                            builder.append(b_2.t(phone))

                            builder.append("\u1173")

                        } else {

                            builder.append(b_2.t(phone))

                        }
                    }

                    p in setOf("B", "D", "G") -> {

                        builder.append(b_2.t(phone))

                        // "$" is in the set, so word-final B, D and G also get U+1173.
                        if (next.first() in "\$BCDFGHJKLMNPQRSTVWXZ") {
                            builder.append("\u1173")

                        }
                    }

                    p in setOf("S", "Z", "F", "V", "TH", "DH", "SH", "ZH") -> {

                        builder.append(b_2.t(phone))

                        // SH adds U+1175 at word end and U+1172 before a consonant, and before a
                        // vowel a "Y" that replacementsE later merges with that vowel. ZH adds
                        // U+1175 before a consonant or at word end.
                        when (p) {
                            in setOf("S", "Z", "F", "V", "TH", "DH") -> {
                                if (next.first() in "\$BCDFGHJKLMNPQRSTVWXZ") builder.append("\u1173")
                            }

                            "SH" -> when (next.first()) {
                                '$' -> builder.append("\u1175")
                                in "BCDFGHJKLMNPQRSTVWXZ" -> builder.append("\u1172")
                                else -> builder.append("Y")
                            }

                            "ZH" -> if (next.first() in "\$BCDFGHJKLMNPQRSTVWXZ") {
                                builder.append("\u1175")
                            }

                            else -> Unit
                        }
                    }

                    p in setOf("TS", "DZ", "CH", "JH") -> {

                        builder.append(b_2.t(phone))

                        if (next.first() in "\$BCDFGHJKLMNPQRSTVWXZ") {
                            builder.append(if (p in setOf("TS", "DZ")) "\u1173" else "\u1175")

                        }
                    }

                    p in setOf("M", "N", "NG") -> {
                        // p in "MN" is a substring test, so it holds for "M" and "N" but not for
                        // "NG". NG therefore always takes b_2.u.
                        if (p in "MN" && next.first() in "AEIOUY") builder.append(b_2.t(phone))
                        else builder.append(b_2.u(phone))
                    }

                    p == "L" -> {

                        // Only the first matching case appends. When none matches, such as L
                        // before M followed by a vowel, nothing is written for L.
                        when {
                            prev == "^" -> builder.append(b_2.t(phone))
                            next.first() in "BCDFGHJKLMNPQRSTVWXZ" -> builder.append(b_2.u(phone))
                            prev in "MN" -> builder.append(b_2.t(phone))
                            next.first() in "AEIOUY" -> builder.append("\u11AF\u1105")
                            next in "MN" && afterNext.first() !in "AEIOUY" -> builder.append("\u11AF\u1105\u1173")
                        }
                    }

                    p == "ER" -> {

                        // ER adds U+110B after a phone that starts with a vowel and U+1105 before
                        // one, around b_2.v's output.
                        if (prev.first() in "AEIOUY") {
                            builder.append("\u110B")

                        }
                        builder.append(b_2.v(phone))

                        if (next.first() in "AEIOUY") {
                            builder.append("\u1105")

                        }
                    }

                    // R is written only before a vowel and dropped elsewhere.
                    p == "R" -> if (next.first() in "AEIOUY") builder.append(b_2.t(phone))

                    p.first() in "AEIOUY" -> builder.append(b_2.v(phone))

                    else -> builder.append(b_2.t(phone))
                }
                i++
            }

            var converted = builder.toString()
            // Applied in list order as plain text. The "Y" and "W" placeholders first merge with
            // the next vowel, so "Y" plus U+1161 gives U+1163. The last two pairs turn leftover Y
            // and W into U+1175 and U+116E, and placing them earlier would consume the
            // placeholders before the pairs could match.
            val replacementsE = listOf(
                "\u1100\u1173W" to "\u1100W", "\u1112\u1173W" to "\u1112W", "\u110F\u1173W" to "\u110FW",
                "\u1102Y\u1165" to "\u1102\u1175\u110B\u1165",
                "\u1103Y\u1165" to "\u1103\u1175\u110B\u1165",
                "\u1105Y\u1165" to "\u1105\u1175\u110B\u1165",
                "Y\u1175" to "\u1175",
                "Y\u1161" to "\u1163", "Y\u1162" to "\u1164", "Y\u1165" to "\u1167",
                "Y\u1166" to "\u1168", "Y\u1169" to "\u116D", "Y\u116E" to "\u1172",
                "W\u1161" to "\u116A", "W\u1162" to "\u116B", "W\u1165" to "\u116F",
                "W\u1169" to "\u116F", "W\u116E" to "\u116E", "W\u1166" to "\u1170",
                "W\u1175" to "\u1171", "\u1173\u1175" to "\u1174","Y" to "\u1175","W" to "\u116E",
            )
            for ((old, new) in replacementsE) converted = converted.replace(old, new)


            val hangul = jamoRegex.replace(b_2.h(converted), "")

            // The lookarounds replace whole words only, so "cat" is not changed inside "cats". The
            // escapes keep apostrophes in the word and "$" or "\" in the Hangul literal.
            text = Regex("(?<![A-Za-z'])" + Regex.escape(word) + "(?![A-Za-z'])").replace(text, Regex.escapeReplacement(hangul))
        }

        // Analysis is cached by the full text. The analyzer is created lazily on the first miss,
        // and the cache is emptied entirely once it reaches 1000 entries.
        var tagged = G2pkCache.cache[text]
        if (tagged == null) {

            tagged = mutableListOf<Pair<String, String>>()

            val analyzed = G2pkCache.lazyCache.value

            for (sentence in analyzed.tagSentence(text)) {
                for (i in sentence) tagged.add(Pair(i.surface, i.tag.toString()))
            }

            val items: MutableMap<String, MutableList<Pair<String, String>>> = G2pkCache.cache

            if (items.size >= 1000) { items.clear() }
            G2pkCache.cache[text] = tagged

        }
        " annotate komoran parse : $tagged"

        // Markers are added only when the analyzed surfaces, joined, equal the text without
        // spaces, so positions in the mask line up with characters.
        val textJ = text.replace(" ", "")
        val states = tagged.joinToString("") { it.first }
        if (textJ == states) {

            val bKSplits = mutableListOf<Int>()

            for ((bKSplitIndex, bK) in text.withIndex()){ if (bK == ' ') bKSplits.add(bKSplitIndex)}

            val bKMaskTmp = StringBuilder()

            for (result in tagged) {
                val word_i = result.first
                val tag_i = result.second

                // One mask character per surface character, with the annotation on the last one. A
                // tag whose last "+" part is NNBC gives "B", and any other tag gives its first
                // letter; a three-character morpheme tagged NNG becomes "__N".
                val annot_i: String = if (tag_i.split("+").last() == "NNBC") "B" else tag_i.first().toString()
                bKMaskTmp.append("_".repeat(word_i.length - 1) + annot_i)
            }

            var morphemeMask = bKMaskTmp.toString()

            // Space positions are in ascending order and refer to the spaced text, so each
            // inserted space lines up the rest. With text "ab cd", a mask "_N_N" becomes "_N _N".
            for (index in bKSplits){
                val before = morphemeMask.substring(0, index)
                val after = morphemeMask.substring(index)
                morphemeMask = "$before $after"
            }

            // 최종적으로 구분한 표시를 텍스트와 merge
            val sb = StringBuilder()
            // zip stops at the shorter string. The markers are "/J" after U+C758 tagged J and "/E"
            // after an E-tagged syllable ending in final U+11AF. They are "/P" after a V-tagged
            // syllable with one of the listed finals, and "/B" after every B-tagged character.
            for ((uni, annot) in text.zip(morphemeMask)) {
                sb.append(uni)
                when {

                    (uni == '\uC758' && annot == 'J') -> sb.append("/J")

                    (annot == 'E') ->
                        if ("\u11AF".contains(HangulJamo.decompose(uni.toString()).last())) sb.append("/E")

                    (annot == 'V') ->
                        if ("\u11AB\u11AC\u11B7\u11B1\u11B0\u11B2\u11B4".contains(HangulJamo.decompose(uni.toString()).last())) sb.append("/P")

                    (annot == 'B') -> sb.append("/B")

                }
            }
            text = sb.toString()
        }

        // Each distinct number and counter pair is spelled once. When the counter text occurs
        // within the listed string, the native form without units is used; otherwise digits are
        // read with place units.
        val matches = numberHangulRegex.findAll(text)
            .map { it.groupValues[1] to it.groupValues[2] }
            .toSet()
        for ((numberText, counter) in matches) {
            val hangulDigits: String =
                if (counter in "\uad70\ub370 \uad8c  \uadf8\ub8e8 \ub2e2 \ub300 \ub450 \ub9c8\ub9ac \ubaa8 \ubaa8\uae08 \ubb47 \ubc1c \ubc1c\uc9dd \ubc29 \ubc88 \ubc8c \ubcf4\ub8e8 \uc0b4 \uc218 \uc220 \uc2dc \uc308 \uc6c0\ud07c \uc815 \uc9dd \ucc44 \ucc99 \ucca9 \ucd95 \ucf24\ub808 \ud1a8 \ud1b5")
                    numberToKorean(numberText, false)
                else numberToKorean(numberText, true)

            val old = "$numberText$counter/B"
            val new = "$hangulDigits$counter/B"
            text = text.replace(old, new)

        }
        // Any digit still left is replaced one at a time, so "2024" becomes "이영이사" with no place
        // units.
        for ((number, hangul) in "0123456789".zip("영일이삼사오육칠팔구")) {
            text = text.replace(number.toString(), hangul.toString())
        }

        // The jamo rules below match single jamo, so syllables are decomposed first.
        text = HangulJamo.decompose(text)

        var jamoStr = text
        var previous: String


        // Every stage looks up its name in e_2.p(), using "" when missing, keeps the previous
        // string and passes both strings and the name to b_2.p.
        val rulebok_name_1 = e_2.p()["5.1"] ?: ""

        previous = jamoStr
        // After U+110C, U+110D or U+110E, vowel U+1167 becomes U+1165.
        jamoStr = sub("([\u110C\u110D\u110E])\u1167", jamoStr, "$1\u1165")
        b_2.p(jamoStr, previous, rulebok_name_1, false)

        val rulebok_name_2 = e_2.p()["5.2"] ?: ""

        previous = jamoStr
        // After each listed initial, vowel U+1168 becomes U+1166.
        jamoStr = Regex("([\u1100\u1101\u1103\u1104\u3139\u1106\u1107\u1108\u110C\u110D\u110E\u110F\u1110\u1111\u1112])\u1168").replace(jamoStr) { "${it.groupValues[1]}\u1166" }
        b_2.p(jamoStr, previous, rulebok_name_2, false)

        val rulebok_name_3 = e_2.p()["5.3"] ?: ""

        previous = jamoStr
        // After each listed initial, which leaves out U+110B, vowel U+1174 becomes U+1175.
        jamoStr = Regex("([\u1100\u1101\u1102\u1103\u1104\u1105\u1106\u1107\u1108\u1109\u110A\u110C\u110D\u110E\u110F\u1110\u1111\u1112])\u1174").replace(jamoStr) { "${it.groupValues[1]}\u1175" }
        b_2.p(jamoStr, previous, rulebok_name_3, false)


        val rulebok_name_4 = e_2.p()["5.4.2"] ?: ""

        previous = jamoStr
        // Must run before the next stage: the /J-marked syllable becomes U+110B U+1166 and its
        // marker is removed, so the general rule no longer sees it.
        jamoStr = sub("\u110B\u1174/J", jamoStr, "\u110B\u1166")


        b_2.p(jamoStr, previous, rulebok_name_4, false)

        val rulebok_name_5 = e_2.p()["5.4.1"] ?: ""

        previous = jamoStr
        // U+110B U+1174 preceded by any non-space character, that is, not starting a word, becomes
        // U+110B U+1175.
        jamoStr = sub("(\\S\u110B)\u1174", jamoStr, "$1\u1175")


        b_2.p(jamoStr, previous, rulebok_name_5, false)


        val rulebok_name_6 = e_2.p()["16"] ?: ""

        previous = jamoStr
        // The innermost call runs first. The final and the U+110B after it become one initial:
        // U+11AE gives U+1109, U+11BD, U+11BE, U+11C0 or U+11C2 give U+1109, U+11BF gives U+1100,
        // and U+11C1 gives U+1107.
        jamoStr = sub("([\u110B\u1173])[\u11C1]\u110B", sub("([\u110B\u1173])[\u11BF]\u110B", sub("([\u110B\u1173])[\u11BD\u11BE\u11C0\u11C2]\u110B", sub("([\u1100\u1173])\u11AE\u110B", jamoStr, "$1\u1109"), "$1\u1109"), "$1\u1100"), "$1\u1107")

        b_2.p(jamoStr, previous, rulebok_name_6, false)

        val rulebok_name_7 = e_2.p()["11.1"] ?: ""


        previous = jamoStr
        // The marker and the following initial are both replaced, so U+1100 or U+1101 after a
        // /P-marked U+11B0 ends as U+11AF U+1101.
        jamoStr = sub("\u11B0/P([\u1100\u1101])", jamoStr, "\u11AF\u1101")
        b_2.p(jamoStr, previous, rulebok_name_7, false)


        val rulebok_name_8 = e_2.p()["25"] ?: ""

        previous = jamoStr
        // After a /P-marked U+11B2 or U+11B4, plain U+1100, U+1103, U+1109 and U+110C become
        // U+1101, U+1104, U+110A and U+110D. The marker is dropped and the innermost call runs
        // first.
        jamoStr = sub("([\u11B2\u11B4])/P\u110C", sub("([\u11B2\u11B4])/P\u1109", sub("([\u11B2\u11B4])/P\u1103", sub("([\u11B2\u11B4])/P\u1100", jamoStr, "$1\u1101"), "$1\u1104"), "$1\u110A"), "$1\u110D")

        b_2.p(jamoStr, previous, rulebok_name_8, false)


        val rulebok_name_9 = e_2.p()["24"] ?: ""

        // The same tensing after /P-marked U+11AB and U+11B7, which stay as they are. U+11AC also
        // becomes U+11AB and U+11B1 becomes U+11B7.
        val replacements = listOf(
            "([\u11AB\u11B7])/P\u1100" to "$1\u1101",
            "([\u11AB\u11B7])/P\u1103" to "$1\u1104",
            "([\u11AB\u11B7])/P\u1109" to "$1\u110A",
            "([\u11AB\u11B7])/P\u110C" to "$1\u110D",
            "\u11AC/P\u1100" to "\u11AB\u1101",
            "\u11AC/P\u1103" to "\u11AB\u1104",
            "\u11AC/P\u1109" to "\u11AB\u110A",
            "\u11AC/P\u110C" to "\u11AB\u110D",
            "\u11B1/P\u1100" to "\u11B7\u1101",
            "\u11B1/P\u1103" to "\u11B7\u1104",
            "\u11B1/P\u1109" to "\u11B7\u110A",
            "\u11B1/P\u110C" to "\u11B7\u110D",
        )

        previous = jamoStr
        jamoStr = replacements.fold(jamoStr) { acc, (regex, rep) -> sub(regex, acc, rep) }
        b_2.p(jamoStr, previous, rulebok_name_9, false)

        val rulebok_name_10 = e_2.p()["10.1"] ?: ""

        previous = jamoStr
        // The inner call turns U+11B2 into U+11B8 after U+1107 U+1161 when next comes the end or a
        // character other than U+110B or U+1112. The outer call does the same after U+1102 U+1165
        // before the listed syllable starts; $2 keeps the following text.
        jamoStr = sub("(\u1102\u1165)\u11B2([\u110C\u110D]\u116E|[\u1103\u1104]\u116E)", sub("(\u1107\u1161)\u11B2(($|[^\u110B\u1112]))", jamoStr, "$1\u11B8$2"), "$1\u11B8$2")
        b_2.p(jamoStr, previous, rulebok_name_10, false)


        val rulebok_name_11 = e_2.p()["17"] ?: ""

        previous = jamoStr
        // Innermost first, before U+1175 or U+1167: U+11AE U+110B becomes U+110C, U+11C0 U+110B
        // becomes U+110E, and U+11B4 U+110B becomes U+11AF U+110E. U+11AE U+1112 before U+1175
        // becomes U+110E.
        jamoStr = sub("\u11AE\u1112([\u1175])", sub("\u11B4\u110B([\u1175\u1167])", sub("\u11C0\u110B([\u1175\u1167])", sub("\u11AE\u110B([\u1175\u1167])", jamoStr, "\u110C$1"), "\u110E$1"), "\u11AF\u110E$1"), "\u110E$1")
        b_2.p(jamoStr, previous, rulebok_name_11, false)


        val rulebok_name_12 = e_2.p()["27"] ?: ""

        // The first five pairs tense the next word's initial after an /E-marked U+11AF and drop
        // the marker. The others tense the initial after U+11AF within fixed jamo sequences.
        val replacementsRieul = listOf(
            "\u11AF/E \u1100" to "\u11AF \u1101",
            "\u11AF/E \u1103" to "\u11AF \u1104",
            "\u11AF/E \u1107" to "\u11AF \u1108",
            "\u11AF/E \u1109" to "\u11AF \u110A",
            "\u11AF/E \u110C" to "\u11AF \u110D",
            "\u11AF\u1100\u1165\u11AF" to "\u11AF\u1101\u1165\u11AF",
            "\u11AF\u1107\u1161\u11A9\u110B\u1166" to "\u11AF\u1108\u1161\u1101\u1166",
            "\u11AF\u1109\u1166\u1105\u1161" to "\u11AF\u110A\u1166\u1105\u1161",
            "\u11AF\u1109\u116E\u1105\u1169\u11A8" to "\u11AF\u110A\u116E\u1105\u1169\u11A8",
            "\u11AF\u110C\u1175\u1105\u1161\u1103\u1169" to "\u11AF\u110D\u1175\u1105\u1161\u1103\u1169",
            "\u11AF\u110C\u1175\u110B\u1165\u11AB\u110C\u1165\u11BC" to "\u11AF\u110D\u1175\u110B\u1165\u11AB\u110C\u1165\u11BC",
            "\u11AF\u110C\u1175\u11AB\u1103\u1162" to "\u11AF\u110D\u1175\u11AB\u1103\u1162",
        )

        previous = jamoStr
        jamoStr = replacementsRieul.fold(jamoStr) { acc, (regex, rep) -> sub(regex, acc, rep) }
        b_2.p(jamoStr, previous, rulebok_name_12, false)

        // Any marker no earlier stage consumed is removed here.
        jamoStr = posTagRegex.replace(jamoStr, "")
        // Start again from the first rule whenever one of them changes the string.
        applyRegexRules@ while (true) {

            // The loop ends only after a full pass over regexRules changes nothing. When rule 3
            // fires, rules 1 and 2 get another try on the new string.
            for ((rule, replacement, ruleName) in regexRules) {

                val after = rule.replace(jamoStr, replacement)
                if (after != jamoStr) {
                    val beforeH = b_2.h(jamoStr)
                    val afterH = b_2.h(after)
                    "regex rule $ruleName applied\n  before: $beforeH\n  after : $afterH"

                    jamoStr = after
                    continue@applyRegexRules

                }
            }
            // Runs once, after the rules settle: the four link functions apply in this order, each
            // called with false and its result cast to String.
            for (fn in listOf(G2pApplyLinksFunctions1.INSTANCE, G2pApplyLinksFunctions2.INSTANCE, G2pApplyLinksFunctions3.INSTANCE, G2pApplyLinksFunctions4.INSTANCE)) {
                jamoStr = fn(jamoStr, false) as String
            }
            return b_2.h(jamoStr)
        }
    }

    /**
     * The result is built digit by digit from the left. With unit true it uses sino digits with
     * place words, and "1,205" becomes "천이백오". With unit false only the last two places have
     * names: "23" gives "스물세", and higher places give "".
     */
    fun numberToKorean(numberText: String, unit: Boolean): String {
        val n: String = numberText.replace(",", "")

        // Handled first because the per-digit loop would give "" for a single zero.
        if (n == "0") return "영"

        else if (!unit && n == "20") return "스무"

        // Has no entry for '0', so a zero digit's base is "".
        val numKorean = "123456789".toList().zip("일이삼사오육칠팔구".toList()).associate { it.first to it.second.toString() }

        val digitNames = listOf("한", "두", "세", "네", "다섯", "여섯", "일곱", "여덟", "아홉")

        val tensNames = listOf("열", "스물", "서른", "마흔", "쉰", "예순", "일흔", "여든", "아흔")

        val digitMap = "123456789".toList().zip(digitNames).associate { it.first to it.second }

        val tensMap = "123456789".toList().zip(tensNames).associate { it.first to it.second }

        val r = mutableListOf<String>()

        fun num2Kor(i: Char, place: Int): String {

            // Places 4, 8 and 12 carry the group words 만, 억 and 조. A leading 일 is dropped before
            // 십, 백, 천 and 만, so '1' at place 3 gives "천".
            return if (unit) {

                val base = numKorean[i] ?: ""
                val value = when (place) {
                    0 -> base
                    1, 5, 9, 13 -> base + "십"
                    2, 6, 10, 14 -> base + "백"
                    3, 7, 11, 15 -> base + "천"
                    4 -> base + "만"
                    8 -> base + "억"
                    12 -> base + "조"
                    else -> ""
                }
                value
                    .replace("일십", "십")
                    .replace("일백", "백")
                    .replace("일천", "천")
                    .replace("일만", "만")
            } else {

                when (place) {
                    0 -> digitMap[i] ?: ""
                    1 -> tensMap[i] ?: ""
                    else -> ""
                }
            }
        }

        val numLen = n.length
        for (idx in 0 until numLen) {
            val i: Char = n[idx]
            val place: Int = numLen - idx - 1

            val kor = num2Kor(i, place)


            if (i == '0') {
                val placeVal = (place % 4)


                // A zero outside a group boundary adds nothing. At a boundary it adds only the
                // group word, and only when one of the last three entries is non-empty; "100000"
                // gives "십만", while "10000" gives just "만" from its leading digit.
                if (placeVal != 0 || r.takeLast(3).joinToString("").isEmpty()) {

                    r.add("")
                    continue
                }
            }
            r.add(kor)
        }

        return r.joinToString("")

    }

}
