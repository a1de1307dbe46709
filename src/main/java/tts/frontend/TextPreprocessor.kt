/*
 * Turns raw text into phoneme ids for a speech model, and runs an ONNX session on such ids.
 * preprocess moves the text through a fixed chain of rewrites: dictionary word swaps, regex
 * expansions, spelling out numbers, and reading Latin words in Korean. It then converts markup and
 * quotes into bracket markers, turns those markers into angle-bracket pause tags, and splits the
 * result into one sentence per line before G2p produces the ids. runModel feeds such an id list,
 * plus its length, to a session. Both share the one ORT environment, and the dictionary load is
 * guarded by a flag kept on the object.
 */
package tts.frontend

import ai.onnxruntime.OnnxTensor
import ai.onnxruntime.OrtEnvironment
import ai.onnxruntime.OrtSession
import android.content.Context
import java.util.regex.Pattern
import tts.text.KoreanCleaner
import kr.co.belrolor.core.tts.prepocess.g2pk.G2p
import kr.co.belrolor.core.tts.prepocess.g2pk.ReverseLookupTable
import kr.co.belrolor.core.tts.prepocess.nlp.AlphabetJosa
import kr.co.belrolor.core.tts.prepocess.nlp.KoreanNumberConverter
import kr.co.belrolor.core.tts.prepocess.nlp.KoreanParticles
import kr.co.belrolor.core.tts.prepocess.nlp.KoreanTextUtils
import kr.co.belrolor.core.tts.prepocess.nlp.MarkupPatterns
import kr.co.belrolor.core.tts.prepocess.nlp.RegexPatterns
import kr.co.belrolor.core.tts.prepocess.nlp.SpecialCharactersToKorean
import kr.co.belrolor.core.tts.prepocess.nlp.dict.DictionaryStore

/**
 * Holds no per-call state apart from the dictionary flag, so repeated calls reuse the loaded
 * dictionaries and the environment.
 */
object TextPreprocessor {

    /**
     * preprocess reads and sets this, so DictionaryStore.load runs only on the first call that
     * finds it false.
     */
    var dictLoaded = false

    /** The model's symbols (first) and their ids (second); G2p keeps only these symbols. */
    val selector = Pair(KoreanCleaner.rules, ReverseLookupTable.reversedTable)
    /**
     * Environment used to create every input tensor in runModel.
     */
    val env: OrtEnvironment = OrtEnvironment.getEnvironment()

    /**
     * Wraps the ids as a batch of one row. Each Number goes through toInt first, so a fractional
     * value such as 3.7 becomes 3 before widening to Long.
     */
    fun toInputArray(sequence: ArrayList<Number>): Array<LongArray> {
        return arrayOf(sequence.map { it.toInt().toLong() }.toLongArray())
    }

    /**
     * Binds the sequence to the first input name and its length to the second, in the order
     * session.inputNames iterates. A session with fewer than two inputs makes next() throw. For 5
     * ids the inputs are a [1, 5] id matrix and the length array [5]. The first output's value is
     * cast to FloatArray.
     */
    fun runModel(session: OrtSession, sequence: ArrayList<Number>): FloatArray {
        val inputSequence = toInputArray(sequence)
        // Holds one entry: the length of the single row built above.
        val inputLength = longArrayOf(inputSequence[0].size.toLong())
        val inputNames = session.inputNames.iterator()
        val sequenceName = inputNames.next()
        val lengthName = inputNames.next()
        // The nested use blocks close both tensors and the run result once the output is read,
        // including when run throws.
        return OnnxTensor.createTensor(env, inputSequence).use { sequenceTensor ->
            OnnxTensor.createTensor(env, inputLength).use { seqLenTensor ->
                session.run(
                    mapOf(
                        sequenceName to sequenceTensor,
                        lengthName to seqLenTensor
                    )
                ).use { it[0].value as FloatArray }
            }
        }
    }

    /**
     * Loads the dictionaries on first use, then rewrites the text in stages whose order matters,
     * because each stage sees the output of the one before. The text returned to G2p holds Korean
     * readings plus <psN> and <dt...> tags, one sentence per line.
     */
    fun preprocess(context: Context, textInput: String): ArrayList<Number> {
        var text = textInput

        if (!dictLoaded) {
            DictionaryStore.load(context)
            dictLoaded = true
        }

        // 단어 단위로 사전 치환. 끝의 한두 글자(조사)를 떼고도 찾아봄
        if (text.isNotBlank()) {
            // Splitting on single spaces keeps the word count fixed, so index int+1 is always the
            // next original word. A replacement for a pair writes two slots in place.
            val words = text.split(" ").toMutableList()
            val count = words.count()
            val parentheses = DictionaryStore.wordReplacements
            // For each word the tries run in order: the whole word, the word without its last
            // character, then without its last two. Next come pairs with the following word, where
            // that word is whole, one shorter or two shorter. The first hit wins. Example: a key
            // "abc" turns "abcd" into its value followed by "d".
            for (int in 0..<count){
                val originalWord = words[int]
                // Lookups use the lowercase form. The suffix copied back always comes from
                // originalWord, so the dropped characters keep their case.
                val word = originalWord.lowercase()
                if (parentheses.contains(word)) {
                    words[int] = parentheses[word]!!
                } else {
                    val len = word.length
                    if (len > 1) {
                        var prefix = word.dropLast(1)
                        if (parentheses.contains(prefix)) {
                            words[int] =  parentheses[prefix]!! + originalWord.last()
                            continue
                        } else if (len > 2) {
                            prefix = word.dropLast(2)
                            if (parentheses.contains(prefix)) {
                                words[int] = parentheses[prefix]!! + originalWord.takeLast(2)
                                continue
                            }
                        }
                    }
                    // A pair key is the two lowercase words joined by a space. Its value is used
                    // only when it splits into exactly two words; any other value leaves both
                    // words alone.
                    if (int < count - 1){
                        val nextWordRaw = words[int + 1]
                        val nextWord = nextWordRaw.lowercase()
                        var key = "$word $nextWord"
                        if (parentheses.contains(key)) { // 현재 단어와 다음 단어가 영사로 조합된 케이스
                            val value = parentheses[key]!!.split(" ")
                            if (value.count() == 2) {
                                words[int] = value[0]
                                words[int + 1] = value[1]
                                continue
                            }
                        }
                        val nextLen = nextWord.length
                        if (nextLen > 1) {
                            key =
                                "$word ${nextWord.dropLast(1)}" // 다음 단어의 마지막 글자를 뗀 조합
                            if (parentheses.contains(key)) {
                                val value = parentheses[key]!!.split(" ")
                                if (value.count() == 2) {
                                    words[int] = value[0]
                                    // The character trimmed off the next word for the lookup is
                                    // added back after the second replacement word.
                                    words[int + 1] = value[1] + nextWordRaw.last()
                                    continue
                                }
                            }
                            if (nextLen > 2){
                                key = "$word ${nextWord.dropLast(2)}"
                                if (parentheses.contains(key)){
                                    val value = parentheses[key]!!.split(" ")
                                    if (value.count() == 2) {
                                        words[int] = value[0]
                                        words[int + 1] = value[1] + nextWordRaw.takeLast(2)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Rejoining with single spaces rebuilds the sentence with the changed words in place.
            text = words.joinToString(" ")
        }

        // The space padding gives the later lookaround patterns, such as the literal replacements
        // that need a non-letter on each side, a character at both ends of the text. The trim
        // further down removes it.
        text = RegexPatterns.parenthesisPattern.replace(" $text ", "")

        // Hanja runs are looked up as found. A miss puts in a fixed fallback phrase instead of
        // leaving the characters.
        text = RegexPatterns.hanjaPattern.replace(text) { matchResult ->
            val found = matchResult.groupValues[1]
            val replacement = DictionaryStore.hanjaWords[found] ?: "<을> 무슨 말인지 모르겠습니다."
            replacement
        }
        // Cyrillic keys are uppercased before the lookup, so the dictionary is matched regardless
        // of the case of the input.
        text = RegexPatterns.cyrillicPattern.replace(text) { matchResult ->
            val found = matchResult.groupValues[1].uppercase()
            val replacement = DictionaryStore.cyrillicWords[found] ?: "<을> 무슨 말인지 모르겠습니다."
            replacement
        }
        // Email matches use group 1 as the key into the lowercase English dictionary, without
        // lowercasing it here.
        text = RegexPatterns.emailPattern.replace(text) { matchResult ->
            val found = matchResult.groupValues[1]
            val replacement = DictionaryStore.englishWordsLower[found] ?: "<이> 무슨 말인지 모르겠습니다."
            replacement
        }
        // Scheme prefixes are rewritten into spoken form before lowercasing, so the dictionary key
        // is the rewritten text and not the raw URL.
        text = RegexPatterns.urlPattern.replace(text) { matchResult ->
            val found = matchResult.groupValues[1].replace("http://www", "h t t p 콜론슬래쉬슬래쉬")
                .replace("https://", "h t t p s 콜론슬래쉬슬래쉬 ")
                .lowercase()
            val replacement = DictionaryStore.englishWordsLower[found] ?: "<이> 무슨 말인지 모르겠습니다."
            replacement
        }
        // Both branches emit group 1, then "짜", then group 2 read by convertFloatToKorean with
        // commas removed. Only a non-empty group 3 adds "불" at the end.
        text = RegexPatterns.dollarPattern.replace(text) { matchResult ->
            if (matchResult.groupValues[3].isEmpty()) {
                matchResult.groupValues[1] + "짜" +
                        KoreanNumberConverter.convertFloatToKorean(
                            matchResult.groupValues[2].replace(
                                ",",
                                ""
                            )
                        )
            } else {
                matchResult.groupValues[1] + "짜" +
                        KoreanNumberConverter.convertFloatToKorean(
                            matchResult.groupValues[2].replace(",", "")
                        ) + "불"
            }
        }
        // A match is replaced only when englishWords (case-sensitive) has it; otherwise the
        // matched text stays as it was.
        text = RegexPatterns.jamoPattern.replace(text) { matchResult ->
            val word = matchResult.groupValues[1]
            val replacedName = DictionaryStore.englishWords[word]

            if (replacedName != null) {
                replacedName
            } else {
                word
            }
        }

        // Each key is quoted so that regex characters in it are taken literally. The compiled
        // pattern is cached per key in RegexPatterns.cache, so repeated calls don't compile it
        // again. The lookarounds stop a key from matching inside a longer ASCII word.
        DictionaryStore.literalReplacements.forEach { (key, value) ->
            text = RegexPatterns.cache.getOrPut(key) {
                val escaped = Pattern.quote(key)
                ("(?<=[^a-zA-Z])" + escaped + "(?=[^a-zA-Z])").toRegex()
            }.replace(text, value)

        }

        // Removes the padding added before the regex stages.
        text = text.trim()

        // All number handling runs only when a digit is present. The order counts: phone numbers,
        // times and decimals must be rewritten before the final pass reads every leftover digit
        // run as a plain number.
        if (text.any { it.isDigit() }) {
            text = text.replace("─", " ", false)

            // 콤마 제거. 1,000 -> 1000
            val commaRegex = Regex("(\\d+),(\\d{3,})")
            // A single pass can't remove every separator, because the match that ends in "000"
            // consumes those digits. "1,000,000" becomes "1000,000" after the first pass and
            // "1000000" after the second, so the loop runs until no match is left.
            while (commaRegex.containsMatchIn(text)) {
                text = commaRegex.replace(text) { matchResult ->
                    "${matchResult.groupValues[1]}${matchResult.groupValues[2]}"
                }
            }


            // 전화번호 처리
            text = KoreanNumberConverter.phoneNumberRegex.replace(text) { matchResult ->

                val first = matchResult.groupValues[2].takeIf { it.isNotEmpty() }?.let { "$it-" }
                    ?: ""
                // The area code, middle and last parts (groups 2, 4 and 6) are rejoined with hyphens
                // before conversion. The 〕〔 wrapping later
                // turns into angle brackets, and the final digit pass skips digits directly
                // followed by 〕.
                val second = "${matchResult.groupValues[4]}-${matchResult.groupValues[6]}"
                val orderedText =
                    KoreanNumberConverter.convertText(first + second, isPhoneNumbers = true)
                // A space and a particle after the number (groups 7 and 8) stay after it.
                "〕$orderedText〔${matchResult.groupValues[7]}${matchResult.groupValues[8]}"
            }

            // Groups 2, 4 and 6 are wrapped in angle brackets without conversion, while groups 3
            // and 5 stay as they are. An optional group 1 prefix is read by convertText and
            // wrapped as well. A space is put in before group 5.
            text = KoreanNumberConverter.internationalPhoneRegex.replace(text) { matchResult ->

                val prefix = matchResult.groupValues[1].takeIf { it.isNotEmpty() }
                    ?.let { "<${KoreanNumberConverter.convertText(it)}>" } ?: ""
                val first = "<${matchResult.groupValues[2]}>"
                val second = matchResult.groupValues[3]
                val third = "<${matchResult.groupValues[4]}>"
                val fourth = matchResult.groupValues[5]
                val fifth = "<${matchResult.groupValues[6]}>"
                val orderedText =
                    "${prefix}${first}${second}${third} ${fourth}${fifth}"
                "〕$orderedText〔"
            }


            // 단위량 (넓이, 길이 등) 변환
            KoreanNumberConverter.unitSymbolNames.forEach { (unitSymbol, correspondingText) ->
                text = ("(?<=\\d)" + Pattern.quote(unitSymbol)).toRegex().replace(text, correspondingText)
            }

            // Cyrillic letters followed by up to three Hangul syllables: the letters are read by
            // convertText, the syllables are kept, and the whole is fenced in 〕〔 like the phone
            // numbers.
            text = text.replace("([а-яА-Я]+)([가-힣]{0,3})".toRegex()) {
                "〕${KoreanNumberConverter.convertText(it.groupValues[1])}${it.groupValues[2]}〔"
            }
            // An operator between two numbers is kept when it is already in operators_kor, and
            // otherwise looked up in unitSymbolNames. Either way it is fenced in 〕〔 with spaces,
            // and both numbers are left as digits for the later passes.
            val comparisonPattern =
                Regex("(\\d+)\\s?(${KoreanNumberConverter.comparisonPattern})\\s?(\\d+)")
            text = text.replace(comparisonPattern) { matchResult ->
                val leftText = matchResult.groupValues[1]
                val rightText = matchResult.groupValues[3]

                val operatorKorean =
                    if (matchResult.groupValues[2] in KoreanNumberConverter.operators_kor) {
                        matchResult.groupValues[2]
                    } else {
                        KoreanNumberConverter.unitSymbolNames[matchResult.groupValues[2]]
                    }

                leftText + " 〕${operatorKorean}〔 " + rightText // 앞뒤에 공백 유지
            }
            // "2^10" becomes "2의", then the exponent read by concatKoreanNumber, then "승". The
            // base stays as digits for the final pass.
            text = text.replace("(\\d+)\\^(\\d+)".toRegex()) {
                val left = it.groupValues[1]
                val right = it.groupValues[2]
                "${left}의 ${KoreanNumberConverter.concatKoreanNumber(right)} 승"
            }

            // Exactly two digits after the colon, not followed by a third, are read as a clock
            // time, e.g. "3:30".
            text = text.replace("(\\d+):(\\d{2})(?!\\d)".toRegex()) {
                KoreanNumberConverter.convertHoursMinutesSeconds(it.value)
            }

            // One digit, or three or more, after a colon, with no "/" or word character on either
            // side, is read as a range. "1:5" lands here, not in the time rule above.
            text = text.replace("(?<![/\\w])(\\d+):(\\d{1}|\\d{3,})(?![/\\w])".toRegex()) {
                KoreanNumberConverter.convertRange(it.value)
            }

            // The digits are kept, and "시" or "시간" is replaced by its number_kor entry.
            text = text.replace("(\\d+)(시(간)?)".toRegex()){
                it.groupValues[1] +
                        KoreanNumberConverter.number_kor[it.groupValues[2]]
            }

            // This has to run before the general decimal rule below, which would otherwise take
            // "3.50" first. Here "3.50달러" reads "3" and "50" separately, followed by 달러 and 센트.
            text = "(\\d+)\\.(\\d+)\\s?달러".toRegex().replace(text) { matchResult ->
                val integerText = KoreanNumberConverter.convertFloatToKorean(
                    matchResult.groupValues[1]
                )
                val decimalText = KoreanNumberConverter.convertFloatToKorean(
                    matchResult.groupValues[2]
                )
                "$integerText 달러 ${decimalText} 센트"

            }

            // A point or "쩜" between digit runs, with optional spaces, becomes each side read by
            // concatKoreanNumber joined by " 점 ". "3.14" reads 3, 점, then 14.
            text = text.replace("(\\d+)(?:\\s*(?:\\.|쩜)\\s*)(\\d+)".toRegex()) {
                KoreanNumberConverter.concatKoreanNumber(it.groupValues[1]) + " 점 " + KoreanNumberConverter.concatKoreanNumber(
                    it.groupValues[2]
                )
            }

            // The inner replace runs first. It turns "5-10" or "5 ~ 10" into both numbers read and
            // separated by a space, so the outer pass only sees a minus sign that is left over,
            // e.g. "-3" becomes "마이너스 3".
            text = "-(\\d+)".toRegex().replace(
                "(\\d+)\\s*[-~]\\s*(\\d+)".toRegex().replace(text) {
                    KoreanNumberConverter.convertText(
                        it.groupValues[1]
                    ) + " " + KoreanNumberConverter.convertText(
                        it.groupValues[2]
                    )
                },
                "마이너스 $1")
            // 1-1. 단위량 표현 (넓이, 길이, 무게 등 포함)
            val particlesPattern =
                "이|가|으로|로|에서|에게서|부터|까지|에게|한테|께|와|과|에서|을|를|의"

            // 패턴 결합
            val unitPattern =
                "(\\d+)\\s?(${KoreanTextUtils.unitPatterns.joinToString("|")})(?:\\s?($particlesPattern)(?![가-힣]))?"
            // The number before a counter unit is read by convertText. The unit is kept, and an
            // optional following particle (not followed by another Hangul syllable) is put
            // directly after the unit, which removes any space between them.
            text = unitPattern.toRegex().replace(text) { matchResult ->

                val number = KoreanNumberConverter.convertText(matchResult.groupValues[1])
                val unit = matchResult.groupValues[2]


                // The particle after the counter is kept: "2개를" reads "이 개를".
                "$number $unit${matchResult.groupValues[3]}"

            }
            // Digit runs still left after all the rules above are read by convertText.
            text = "(\\d+)(?!〕)".toRegex().replace(text) { matchResult ->
                KoreanNumberConverter.convertText(matchResult.value)
            }
        }

        // English handling runs only when ASCII letters are present. The padding lets the
        // lookarounds below match words at either end.
        if (text.any { it in 'A'..'Z' || it in 'a'..'z' }) {
            val starts = " $text "

            // Company suffixes are replaced first, then every straight and curly quote character
            // is removed.
            var newText = "[“＂\"‘'”＂\"’']".toRegex()
                .replace(("\\b" + AlphabetJosa.companySuffixPattern + "\\b").toRegex().replace(starts, "컴퍼니"), "")
            // 단어 탐색은 ps 태그를 뺀 문장에서 하고, 치환은 원래 문장에 함
            val withoutPs = "〔ps\\d〕".toRegex().replace(newText, "")

            // Words are found in the copy without ps tags, but every replacement is applied to
            // newText. A match therefore covers a Latin word plus up to three following syllables.
            val matches =
                "(?<WORD>[a-zA-Z]+)(?<JOSA>[가-힣]{0,3})".toRegex().findAll(withoutPs)
            // Maps a single uppercase letter to its Korean reading and is used to spell words out
            // letter by letter.
            val josaMap = AlphabetJosa.josaByLetter as Map<String, String>
            matches.forEach { matchResult ->
                val word = matchResult.groups["WORD"]?.value ?: return@forEach
                val josa = matchResult.groups["JOSA"]?.value ?: ""
                val matchedText = matchResult.value
                // Because WORD holds only letters, this branch is taken for words that are all
                // uppercase. "KBS는" is spelled out via josaMap, the particle is adjusted to fit
                // the spelled reading, and the full matched text is replaced where no Latin letter
                // touches it.
                if ("^([A-Z]+)(?<JOSA>[가-힣]{0,3})?$".toRegex().matches(word)) {
                    var replacement = matchResult.groupValues[1]
                        .uppercase()
                        .map { ch ->
                            val key = ch.toString().uppercase()
                            josaMap[key] ?: ch.toString()
                        }
                        .joinToString("")

                    val josaRaw = matchResult.groupValues[2]
                    val josa =
                        KoreanParticles.attachParticle(replacement, josaRaw) ?: josaRaw


                    replacement += josa

                    val pattern =
                        "(?<=[^a-zA-Z])${Pattern.quote(matchedText)}(?=[^a-zA-Z])"
                    newText = pattern.toRegex().replace(newText, replacement)
                } else {
                    // OOV 조사 처리
                    if (!DictionaryStore.englishWords.containsKey(word) && !DictionaryStore.englishWordsLower.containsKey(
                            word.lowercase()
                        )
                    ) {
                        // A lone letter is replaced case-insensitively everywhere it stands alone.
                        // Its particle is left unchanged.
                        if ("\\b[a-zA-Z]\\b".toRegex().matches(word)) {
                            val replaced = josaMap[word.uppercase().first().toString()] ?: word.uppercase()
                            newText = newText.replace(
                                "(?<=[^a-zA-Z])${Pattern.quote(word)}(?=[^a-zA-Z])".toRegex(RegexOption.IGNORE_CASE),
                                replaced,
                            )
                        } else if (DictionaryStore.josaWords.containsKey(word)) {
                            // Only occurrences of the word directly followed by the same particle
                            // are replaced, using the josaWords value.
                            val pattern = Pattern.quote(word) + "(?=" + Pattern.quote(josa) + ")"
                            newText = pattern.toRegex()
                                .replace(newText, { matchResult1 ->
                                    DictionaryStore.josaWords[word] ?: matchResult1.value
                                })

                        } else {
                            // A word in no dictionary is spelled character by character.
                            // Characters without a josaMap entry are kept as they are.
                            println("OOV 단어 발견: $word")

                            var replacement = ""
                            for (ch in word) {
                                val key = ch.toString().uppercase()
                                val item = josaMap[key] ?: ch.toString()
                                replacement += item
                            }
                            val pattern = "(?<=[^a-zA-Z])" + Pattern.quote(word) + "(?=[^a-zA-Z])"
                            newText = pattern.toRegex().replace(newText, replacement)

                        }
                    } else {
                        // The case-sensitive dictionary is tried before the lowercase one. The
                        // particle is then adjusted to the reading, and word and particle are
                        // replaced together as one unit.
                        val eng = if (DictionaryStore.englishWords.containsKey(word)) {
                            DictionaryStore.englishWords[word].toString()
                        } else if (DictionaryStore.englishWordsLower.containsKey(word.lowercase())) {
                            DictionaryStore.englishWordsLower[word.lowercase()].toString()
                        } else {
                            ""
                        }
                        var josa2 = josa
                        if (josa.isNotEmpty()) {
                            josa2 = (KoreanParticles.attachParticle(eng, josa) ?: josa)
                        }
                        val replacement = "$eng$josa2"
                        val pattern =
                            Pattern.quote("$word$josa").toRegex()
                        newText = "(?<=[^a-zA-Z])$pattern(?=[^a-zA-Z])".toRegex()
                            .replace(newText, replacement)
                    }
                }
            }

            // The trim removes the padding added for this stage.
            text = newText.trim()
        }

        // 2. 특수 문자 변환하기
        text = SpecialCharactersToKorean.start(text)
        // 3. 기본 태그만 남기고 나머지 제거하기
        text = MarkupPatterns.bodyTagPattern.replace(text, "")

        // Headings become a ps5 marker, the text wrapped in dtd4 markers, then a ps4 marker. All
        // of these are bracket markers that are converted to angle brackets further down.
        text = MarkupPatterns.headingPattern.replace(
            text, "〔ps5〕〔dtd4〕\$1〔/dtd4〕〔ps4〕"
        )

        // Drops opening heading tags that are left without a closing tag.
        text = MarkupPatterns.openHeadingPattern.replace(
            text, ""
        )  // <h2>  태그 안지우면 지우기

        text = MarkupPatterns.strongPattern.replace(
            text, "〔ps5〕〔dtu〕\$1〔/dtu〕"
        )  // <strong> 태그 -> 〔dtu〕

        text = MarkupPatterns.boldPattern.replace(
            text, "〔ps5〕〔dtu〕\$1〔/dtu〕"
        )  // <b> 태그 -> 〔dtu〕
        // <sub> 태그: 바로 앞 글과 같으면 지우고, 다르면 〔ps1〕 뒤에 남김
        val regex = MarkupPatterns.subPattern


        // The sub matches are found in text2 as it is at this point. beforeMatch is taken from
        // text, which still has the same content, so the indexes line up. If the content of a sub
        // tag matches, Hangul only, the same number of characters just before it, the tag is
        // dropped; otherwise its content stays behind a ps1 marker. Example: "서울<sub>서울</sub>"
        // drops the tag.
        var text2 = text
        regex.findAll(text2).forEach { matchResult ->

            val found = matchResult.groupValues[1]
            // Clamping keeps the start in range when the sub content is longer than the text
            // before it.
            val startIndex = (matchResult.range.first - found.length).coerceAtLeast(0)
            val endIndex = matchResult.range.first


            val beforeMatch = text.substring(startIndex, endIndex)


            val cleanedFound =
                MarkupPatterns.nonHangulPattern.replace(found, "")

            val cleanedBeforeMatch =
                MarkupPatterns.nonHangulPattern.replace(beforeMatch, "")

            val cleanedFoundTrimmed = cleanedFound.trim()
            val cleanedBeforeMatchTrimmed = cleanedBeforeMatch.trim()


            if (cleanedFoundTrimmed == cleanedBeforeMatchTrimmed) {
                val pattern = "<sub.*?>${found}</sub>"
                text2 = pattern.toRegex().replace(text2, "")
            } else {
                val pattern = "<sub.*?>${found}</sub>"
                text2 = pattern.toRegex().replace(text2, "〔ps1〕${found.trim()}")
            }
        }

        // Each line is rewritten again until it no longer has a quoted span, because a replacement
        // can expose another match. Every replacement is applied to both the line copy and text2,
        // so the loop ends once the line is clean.
        val list = text2.split("\n")
        list.forEach { input ->
            var input2 = input
            while (true) {
                if (input2.contains(MarkupPatterns.doubleQuotePattern)) {
                    val patternMatch2 =
                        MarkupPatterns.doubleQuotePattern.findAll(input2)
                    patternMatch2.forEach { matchResult ->
                        val replaced = "〔ps2〕〔dtd2〕${matchResult.groupValues[3]}〔/dtd2〕"
                        input2 = input2.replace(matchResult.value, replaced)
                        text2 = text2.replace(matchResult.value, replaced)
                    }
                } else {
                    break
                }
            }
        }
        text = text2
        // 작은따옴표 -> 〔ps2〕〔dtu〕
        val list2 = text.split("\n")
        // Same loop for single quotes, run on the text after the double quotes are handled.
        list2.forEach { input ->
            var input2 = input
            while (true) {
                if (input2.contains(MarkupPatterns.singleQuotePattern)) {
                    val patternMatch2 =
                        MarkupPatterns.singleQuotePattern.findAll(input2)
                    patternMatch2.forEach { matchResult ->
                        val replaced = "〔ps2〕〔dtu〕${matchResult.groupValues[3]}〔/dtu〕"
                        input2 = input2.replace(matchResult.value, replaced)
                        text2 = text2.replace(matchResult.value, replaced)

                    }
                } else {
                    break
                }
            }
        }
        text = text2
        // Removes any leftover quote characters matched by quoteCharPattern.
        text =
            MarkupPatterns.quoteCharPattern.replace(text, " ")  // 남았을 수도 있는 속성 지우기

        // Closing ps tags and the bracketed dt markers are removed here, before the bracket
        // markers are turned into angle brackets.
        text = "</ps\\d+>".toRegex().replace(text, "")
        text = "〔dt.*?〕".toRegex().replace(text, "")

        text = "〔/dt.*?〕".toRegex().replace(text, "")
        // One space before 〔 and one after 〕 are absorbed, so the tags sit right next to the
        // words.
        text = " ?〔".toRegex().replace(text, "<")
        text = "〕 ?".toRegex().replace(text, ">")

        // 4. 한 문장 당 한 줄로 되어 있도록 뉴라인 추가하기
        // 한 줄로 되어 있던 걸 태그 단위로 쪼갬
        val list3 = text.split("\n")

        // Each non-empty line has its whitespace collapsed. It gets a ps3 tag unless its last five
        // characters are already a ps tag or it ends in "?". Example: "안녕" becomes "안녕<ps3>".
        var newList = ArrayList<String>()
        list3.forEach { input ->
            val spaces = input.replace("\\s+".toRegex(), " ")

            val pattern = "[가-힣]"
            if (spaces.contains(pattern.toRegex()) || spaces.isNotEmpty()) {



                // 끝에 ps 태그가 없고 물음표로 끝나지 않으면 <ps3> 추가
                if (!"<ps[1-6]>".toRegex().matches(spaces.takeLast(5)) && spaces.last() != '?') {
                    newList.add("${spaces}<ps3>")
                } else {
                    newList.add(spaces)
                }

            }

        }

        newList = ArrayList(newList.mapIndexed { index, line ->
            line.trimStart()
        })


        val total_list = newList.toMutableList()


        // </dtd1> 태그 뒤의 조사를 태그 앞으로 붙이기
        for (int in 0..<total_list.count()) {
            // A single line can grow extra line breaks in this loop; the splitting below relies on
            // them.
            var totalText = total_list[int]
            // Only the first particle after a closing dtd1 tag is moved, and only if it is in
            // KoreanParticles.particles: "</dtd1> 는" becomes "는</dtd1>".
            val patternSpaceRegex =
                "(?<TAG></dtd1>) ?(?<JOSA>[가-힣]+)".toRegex()
            patternSpaceRegex.find(totalText)?.let { matchResult ->
                val josa = matchResult.groups["JOSA"]?.value ?: ""
                val tag = matchResult.groups["TAG"]?.value ?: ""
                if (josa in KoreanParticles.particles) totalText =
                    totalText.replace(matchResult.value, "$josa$tag")
            }


            // replace <ps\d>(</dt.*?>) to (</dt.*?>)<ps\d>
            val patternDT_PS_Regex = "(<ps[1-6]>)(</dt.*?>)".toRegex()
            val patternPS_DT_Regex = "(<dt[ud][1-4]?>)(<ps[1-5]>)".toRegex()
            // Repeated until stable, so that "<ps3></dtu>" becomes "</dtu><ps3>", putting ps tags
            // after closing dt tags.
            while (patternDT_PS_Regex.containsMatchIn(totalText)) {
                totalText = patternDT_PS_Regex.replace(totalText, "$2$1")
            }

            // Swaps an opening dt tag and the ps tag after it, e.g. "<dtu><ps2>" becomes
            // "<ps2><dtu>".
            while (patternPS_DT_Regex.containsMatchIn(totalText)) {
                totalText = "(<dt.*?>)(<ps[1-5]>)".toRegex().replace(totalText, "$2$1")
            }


            // 문장 부호 부분을 </dt.*?> 와 <ps[1-5]> 사이에 넣기
            val regexPattern =
                "(</dt.*?>|<ps[1-5]>)([\\.,!\\?])(/?dt.*?>|<ps[1-5]>)".toRegex()
            // Punctuation caught between two tags is moved in front of them: "</dtu>.<ps3>"
            // becomes ".</dtu><ps3>".
            while (regexPattern.containsMatchIn(totalText)) {
                totalText =
                    regexPattern.replace(totalText, "$2$1$3")
            }


            // remove repeated dots and commas

            var noRepeated = totalText
            // Each non-overlapping pair keeps only its first mark, so "!?" becomes "!", and "..."
            // becomes ".." after this single pass.
            noRepeated = "([.,!?])([.,!?])".toRegex()
                .replace(noRepeated, "$1")

            // A line break is put after every question mark, together with its optional space and
            // a closing dt tag right after it.
            noRepeated =
                "(\\?\\s?)(</dt.*?>)?".toRegex()
                    .replace(noRepeated, "$1$2\n")


            // A Hangul run ending in "." or "!" and then ps3 is broken onto a new line if it has
            // more than two words. With a closing dt tag, the ps3 is dropped; without one, it is
            // kept. Example: "오늘 날씨가 좋다.<ps3>" gets a line break after it.
            val pattern24 =
                "([가-힣 ]+?[.!]\\s?)(</dt.*>)?(<ps3>)".toRegex()
            val twoSentencesMatches =
                pattern24.findAll(noRepeated)

            twoSentencesMatches.forEach { matchResult ->
                val line24 = matchResult.value
                val twoSentencesFoundPart = matchResult.groupValues[1]
                val dtFoundPart = matchResult.groupValues[2]


                val words = twoSentencesFoundPart.trim().split(" ")
                if (words.count() > 2) {
                    val replaced = if ("" != dtFoundPart) {
                        twoSentencesFoundPart + dtFoundPart + "\n"
                    } else {
                        line24 + "\n"
                    }
                    noRepeated = noRepeated.replace(line24, replaced)
                }
            }

            // Adds a closing dt tag right after the first punctuation that follows each opening dt
            // tag.
            if ("<dt.*?>.*?[\\.\\!\\?]".toRegex().containsMatchIn(noRepeated)) {
                noRepeated =
                    "<dt.*?>.*?[\\.\\!\\?]".toRegex().replace(noRepeated, "$0</dt>")
            }

            var bracketRemoved = noRepeated
            bracketRemoved =
                "(<dt.*?>)".toRegex().replace(bracketRemoved, "$1 ")  // 여는 dt 태그 뒤에 공백 추가
            bracketRemoved = "(</dt.*?>)".toRegex()
                .replace(bracketRemoved, " $1")  // 닫는 dt 태그 앞에 공백 추가

            bracketRemoved =
                "(<ps[1-4]>)".toRegex().replace(bracketRemoved, " $1 ")  // <ps>태그
            bracketRemoved = "<ps5>".toRegex()
                .replace(bracketRemoved, "<ps5> ")
            bracketRemoved = "(>)( *)(<)".toRegex()
                .replace(bracketRemoved, "$1$3")  // 태그 사이 공백 없애기
            bracketRemoved = " +".toRegex().replace(bracketRemoved, " ")


            // Removes the space left at the start of each new line.
            total_list[int] = "\n ".toRegex().replace(bracketRemoved, "\n")

        }


        // line23 carries a line made only of ps tags over to the start of the next line with
        // content, even across entries of total_list.
        val temp_list = mutableListOf<String>()
        // ps 태그만 있는 줄은 다음 줄 앞에 붙임
        var line23 = ""
        total_list.forEach { line2 ->
            val trimmed_lines = buildList {
                for (line in line2.split("\n")) {

                    add(line.trim())
                }
            }

            val skipped_lines = mutableListOf<String>()
            trimmed_lines.forEach { trimmed_line ->
                val pattern =
                    "<.*?>".toRegex()
                val trimmed_line2 = pattern.replace(trimmed_line, "")
                // A line that is only "…" once its tags are removed is dropped.
                if ("^…+$".toRegex().matches(trimmed_line2)) {
                } else {
                    // A single run of ps1–ps4 tags that covers the whole line, such as
                    // "<ps3><ps2>", counts as a tag-only line. ps5 is not included.
                    val psMatches = "(<ps[1-4]>)+".toRegex().findAll(trimmed_line)
                    if (psMatches.count() == 1 && psMatches.first().value == trimmed_line) {
                        line23 = trimmed_line
                    } else {

                        val patternPs =
                            "(<ps[1-5]>)([가-힣]+)".toRegex()
                        // A space is put between a ps tag and the Hangul word right after it.
                        val beforeMatches =
                            patternPs.replace(trimmed_line, "$1 $2")


                        // Two or more adjacent ps tags collapse into a single ps3.
                        val cleanedLine =
                            "(<ps.>){2,}".toRegex().replace(beforeMatches) {
                                "<ps3>"
                            }
                        skipped_lines.add(line23 + cleanedLine)

                        line23 = ""
                    }
                }
            }

            // Entries that produced no kept line add nothing to the output.
            if (skipped_lines.isNotEmpty()) {

                temp_list.add(skipped_lines.joinToString("\n"))
            }
        }

        text = temp_list.joinToString("\n")
        // The finished lines are joined with line breaks and passed to G2p, and its ids are
        // returned as a new ArrayList.
        return ArrayList<Number>(G2p.toPhonemeIds(text))
    }

}
