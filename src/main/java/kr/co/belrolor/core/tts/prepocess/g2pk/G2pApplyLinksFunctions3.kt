/*
 * Follows the same substitute-then-pass sequence as the other link functions, but works on jamo
 * separated by a space between words. Every listed pattern is replaced throughout the text in list
 * order. The rewritten text is then passed to b_2.p along with the original, the sep value under
 * key "15" and the flag, and is returned.
 */
package kr.co.belrolor.core.tts.prepocess.g2pk

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to link3: applies the linking rules across a space between words.
 */
internal class G2pApplyLinksFunctions3(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val text = p1 as String
        val postJongSeong = p2 as Boolean
        val sep = (com.google.common.reflect.e_2.p().get("15") as String?) ?: ""
        val listLinks3 = listOf(
            Pair("\u11A8 \u110B", " \u1100"), Pair("\u11A9 \u110B", " \u1101"), Pair("\u11AB \u110B", " \u1102"),
            Pair("\u11AE \u110B", " \u1103"), Pair("\u11AF \u110B", " \u1105"), Pair("\u11B7 \u110B", " \u1106"),
            Pair("\u11B8 \u110B", " \u1107"), Pair("\u11BA \u110B", " \u1109"), Pair("\u11BB \u110B", " \u110A"),
            Pair("\u11BD \u110B", " \u110C"), Pair("\u11BE \u110B", " \u110E"), Pair("\u11BF \u110B", " \u110F"),
            Pair("\u11C0 \u110B", " \u1110"), Pair("\u11C1 \u110B", " \u1111"), Pair("\u11AA \u110B", "\u11A8 \u110A"),
            Pair("\u11AC \u110B", "\u11AB \u110C"), Pair("\u11B0 \u110B", "\u11AF \u1100"), Pair("\u11B1 \u110B", "\u11AF \u1106"),
            Pair("\u11B2 \u110B", "\u11AF \u1107"), Pair("\u11B3 \u110B", "\u11AF \u110A"), Pair("\u11B4 \u110B", "\u11AF \u1110"),
            Pair("\u11B5 \u110B", "\u11AF \u1111"), Pair("\u11B9 \u110B", "\u11B8 \u110A")
        )
        return run {
            var result = text
            listLinks3.forEach { (from, to) -> result = result.replace(from, to, false) }
            result
        }.also { processed ->
            com.google.firebase.b_2.p(processed, text, sep, postJongSeong)
        }
    }

    companion object {
        val INSTANCE = G2pApplyLinksFunctions3(2, G2p::class.java, "link3", "link3(Ljava/lang/String;Z)Ljava/lang/String;", 1)
    }
}
