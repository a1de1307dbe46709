package com.google.firebase

import kr.co.belrolor.core.tts.prepocess.g2pk.HangulJamo

/**
 * g2pk helpers: the trace of a rewrite step, English phones (ARPAbet, stress removed) to the jamo
 * they are spelled with, and composing conjoining jamo back into syllables.
 */
object b_2 {
    private val onsets = mapOf(
        "B" to "\u1107", "CH" to "\u110E", "D" to "\u1103", "DH" to "\u1103", "DZ" to "\u110C",
        "F" to "\u1111", "G" to "\u1100", "HH" to "\u1112", "JH" to "\u110C", "K" to "\u110F",
        "L" to "\u1105", "M" to "\u1106", "N" to "\u1102", "P" to "\u1111", "R" to "\u1105",
        "S" to "\u1109", "SH" to "\u1109", "T" to "\u1110", "TH" to "\u1109", "TS" to "\u110E",
        "V" to "\u1107", "W" to "W", "Y" to "Y", "Z" to "\u110C", "ZH" to "\u110C"
    )
    private val codas = mapOf(
        "B" to "\u11B8", "CH" to "\u11BE", "D" to "\u11AE", "DH" to "\u11AE", "F" to "\u11C1",
        "G" to "\u11A8", "HH" to "\u11C2", "JH" to "\u11BD", "K" to "\u11A8", "L" to "\u11AF",
        "M" to "\u11B7", "N" to "\u11AB", "NG" to "\u11BC", "P" to "\u11B8", "R" to "\u11AF",
        "S" to "\u11BA", "SH" to "\u11BA", "T" to "\u11BA", "TH" to "\u11BA", "V" to "\u11B8",
        "W" to "\u11BC", "Y" to "\u11BC", "Z" to "\u11BD", "ZH" to "\u11BD"
    )
    private val vowels = mapOf(
        "AA" to "\u1161", "AE" to "\u1162", "AH" to "\u1165", "AO" to "\u1169", "AW" to "\u1161\uc6b0",
        "AWER" to "\u1161\uc6cc", "AY" to "\u1161\uc774", "EH" to "\u1166", "ER" to "\u1165",
        "EY" to "\u1166\uc774", "IH" to "\u1175", "IY" to "\u1175", "OW" to "\u1169",
        "OY" to "\u1169\uc774", "UH" to "\u116E", "UW" to "\u116E"
    )

    /** Prints a rewrite step when asked for and when it changed the text. */
    @JvmStatic
    fun p(out: String, inp: String, rule: String, verbose: Boolean) {
        if (verbose && out != inp) println("$inp -> $out\n$rule")
    }

    /** The phone at a syllable's start: its lead consonant, or its vowel. */
    @JvmStatic
    fun t(phone: String): String = onsets[phone] ?: vowels[phone] ?: phone

    /** The phone as a syllable's final consonant. */
    @JvmStatic
    fun u(phone: String): String = codas[phone] ?: phone

    /** The phone as a vowel. */
    @JvmStatic
    fun v(phone: String): String = vowels[phone] ?: phone

    /** Composes lead, vowel and tail jamo into syllables; a vowel without a lead gets ㅇ. */
    @JvmStatic
    fun h(letters: String): String {
        val withLeads = Regex("(?<![\u1100-\u1112])([\u1161-\u1175])").replace(letters, "\u110B$1")
        return Regex("([\u1100-\u1112])([\u1161-\u1175])([\u11A8-\u11C2]?)").replace(withLeads) {
            HangulJamo.compose(it.groupValues[1][0], it.groupValues[2][0], it.groupValues[3].firstOrNull())
        }
    }
}
