package listener

/** Receives a piece of text. */
interface TextListener {
    fun onText(text: String)
}
