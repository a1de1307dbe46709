/*
 * Loads the text-to-speech dictionaries and tables from app assets into the shared
 * DictionaryStore. Every asset is read in its own async child of one coroutineScope, so the reads
 * run concurrently. The results are then awaited one by one and stored in DictionaryStore fields.
 * If any child fails, the scope cancels the other reads and the exception reaches the caller.
 */
package kr.co.belrolor.core.tts.prepocess.nlp.dict

import app.database.DeviceServices
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kr.co.belrolor.core.tts.prepocess.nlp.KoreanTextUtils
import java.io.InputStream

suspend fun DeviceServices.initDictionaries() = coroutineScope {
    val englishToKoreanJob: Deferred<MutableMap<String, String?>> = async {
        KoreanTextUtils.parseEntries(parts = 3, lines = readAssetLines("eng_ko_dict.txt")).apply {
            // putAll runs after parsing, so these three spellings of null always map to 널,
            // replacing any entries for the same keys in the file.
            putAll(mapOf("null" to "널", "Null" to "널", "NULL" to "널"))
        }
    }

    val preModelJob: Deferred<MutableMap<String, String?>> = async {
        KoreanTextUtils.parseEntries(parts = 3, lines = readAssetLines(fileName = "pre_model_dict.txt"))
    }

    val chineseToKoreanJob: Deferred<MutableMap<String, String?>> = async {
        KoreanTextUtils.parseEntries(parts = 3, lines = readAssetLines(fileName = "chn_ko_dict.txt"))
    }

    val ddeJob: Deferred<MutableMap<String, String?>> = async {
        KoreanTextUtils.parseEntries(parts = 3, lines = readAssetLines(fileName = "dde_dict.txt"))
    }

    val otherJob: Deferred<MutableMap<String, String?>> = async {
        KoreanTextUtils.parseEntries(parts = 3, lines = readAssetLines(fileName = "other_lang_dict.txt"))
    }

    val changeKoreanJob: Deferred<MutableMap<String, String?>> = async {
        KoreanTextUtils.parseEntries(parts = 1, lines = readAssetLines(fileName = "kor_change.txt"))
    }

    val jamoJob: Deferred<Map<String, Any?>> = async {
        DeviceServices.parseJsonMap(readAssetText(fileName = "U+11xx.json"))
    }

    val hcjJob: Deferred<Map<String, Any?>> = async {
        DeviceServices.parseJsonMap(readAssetText(fileName = "U+31xx.json"))
    }

    val idiomsJob: Deferred<List<String>> = async {
        readAssetLines(fileName = "idioms.txt")
    }

    val cmuJob: Deferred<MutableMap<String, String?>> = async {
        KoreanTextUtils.parseEntries(parts = 3, lines = readAssetLines(fileName = "cmudict.txt"))
    }

    val ruleJob: Deferred<String> = async {
        readAssetText(fileName = "rule.txt")
    }

    val tableJob: Deferred<List<Triple<String, String, List<String>>>> = async {
        // context must be set before this runs, or the non-null assertion throws; closing the
        // reader in use also closes this stream.
        val phonemeCsvStream: InputStream = context!!.assets.open("table.csv")

        phonemeCsvStream.bufferedReader().use { reader ->
            val csvLines = reader.readLines()
            // The first line is the header, whose cells after the first are appended to each row
            // label; an empty file makes first() throw.
            val headerRow = csvLines.first().split(",")

            csvLines
                .drop(n = 1)
                .flatMap { line ->
                    val columns = line.split(",")
                    val firstColumn = columns.firstOrNull() ?: return@flatMap emptyList()

                    headerRow.mapIndexedNotNull { index, headerValue ->
                        val cellValue = columns.getOrNull(index = index).takeUnless { it.isNullOrEmpty() } ?: return@mapIndexedNotNull null
                        // Column 0 holds the row label rather than a cell, so it is dropped even
                        // though the lookup above already ran for it.
                        if (index == 0) return@mapIndexedNotNull null

                        // With row label X and header Y, the key becomes XY.
                        val jung = firstColumn + headerValue
                        // A cell is either "cho" or "cho(jong1/jong2/...)"
                        val (cho, jongSegments) = if (cellValue.contains("(")) {
                            // A cell A(B/C) splits into A and B/C), then loses the closing bracket
                            // and splits on slashes, giving A with the list [B, C].
                            cellValue.split("(").let { splitCell ->
                                val choValue = splitCell[0]
                                val jongString = splitCell[1].removeSuffix(")")
                                val jongList = jongString.split("/")
                                choValue to jongList
                            }
                        } else {
                            // A cell without a bracket, such as A, gives A with an empty list.
                            cellValue to emptyList()
                        }

                        Triple(first = jung, second = cho, third = jongSegments)
                    }
                }
        }
    }

    val oovJob: Deferred<List<String>> = async {
        readAssetLines("oov.txt")
    }

    val oovEnglishJob: Deferred<List<String>> = async {
        readAssetLines(fileName = "oov_eng.txt")
    }

    // Every job is already running, so awaiting in this fixed order delays nothing; each
    // assignment happens only once its own job has finished.
    DictionaryStore.entriesD = englishToKoreanJob.await()
    DictionaryStore.entriesI = preModelJob.await()
    DictionaryStore.entriesF = chineseToKoreanJob.await()
    DictionaryStore.entriesG = ddeJob.await()
    DictionaryStore.entriesH = otherJob.await()
    DictionaryStore.entriesJ = changeKoreanJob.await()
    DictionaryStore.entriesK = jamoJob.await()
    DictionaryStore.entriesM = hcjJob.await()
    DictionaryStore.wordList = idiomsJob.await()
    DictionaryStore.tableP = cmuJob.await()
    DictionaryStore.sourceText = ruleJob.await()
    DictionaryStore.tokenList = tableJob.await()
    DictionaryStore.lengthWordSet = oovJob.await()
    DictionaryStore.erWords = oovEnglishJob.await()
}
