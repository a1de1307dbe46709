/*
 * Replaces three final-plus-ㅇ pairs in a decomposed Hangul string and passes the result to b_2.p.
 * The original text, the sep value under key "12.4" and the flag are passed with it, and the
 * result is then returned.
 */
package kr.co.belrolor.core.tts.prepocess.g2pk

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to link4: applies the linking rules for finals containing ㅎ.
 */
internal class G2pApplyLinksFunctions4(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val text = p1 as String
        val postJongSeong = p2 as Boolean
        val sep = (com.google.common.reflect.e_2.p().get("12.4") as String?) ?: ""
        // A lone ㅎ final is dropped and the ㅇ onset is kept. In ㄶ and ㅀ the ㅎ is dropped, and ㄴ or
        // ㄹ becomes the onset.
        val listLinks4 = listOf(
            Pair("\u11C2\u110B", "\u110B"), Pair("\u11AD\u110B", "\u1102"), Pair("\u11B6\u110B", "\u1105")
        )
        return run {
            var result = text
            listLinks4.forEach { (from, to) -> result = result.replace(from, to, false) }
            result
        }.also { processed ->
            com.google.firebase.b_2.p(processed, text, sep, postJongSeong)
        }
    }

    companion object {
        val INSTANCE = G2pApplyLinksFunctions4(2, G2p::class.java, "link4", "link4(Ljava/lang/String;Z)Ljava/lang/String;", 1)
    }
}
