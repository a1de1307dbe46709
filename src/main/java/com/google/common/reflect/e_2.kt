package com.google.common.reflect

import kr.co.belrolor.core.tts.prepocess.nlp.dict.DictionaryStore

/**
 * The pronunciation rules' texts by rule id (rule.txt, loaded by DictionaryStore.load); the g2pk
 * steps pass them to their trace.
 */
object e_2 {
    @JvmStatic
    fun p(): Map<String, String> = DictionaryStore.ruleTexts
}
