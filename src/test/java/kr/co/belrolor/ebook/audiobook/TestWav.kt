package kr.co.belrolor.ebook.audiobook

import java.io.File
import java.io.RandomAccessFile

/** Writes a mono 16-bit PCM WAV file with a 440 Hz tone, [millis] long (the audiobook tests' chapters). */
internal fun writeWav(file: File, millis: Int) {
    val rate = 8000
    val samples = rate * millis / 1000
    RandomAccessFile(file, "rw").use { out ->
        fun int(v: Int) = out.write(byteArrayOf(v.toByte(), (v shr 8).toByte(), (v shr 16).toByte(), (v shr 24).toByte()))
        fun short(v: Int) = out.write(byteArrayOf(v.toByte(), (v shr 8).toByte()))
        out.writeBytes("RIFF"); int(36 + samples * 2); out.writeBytes("WAVEfmt ")
        int(16); short(1); short(1); int(rate); int(rate * 2); short(2); short(16)
        out.writeBytes("data"); int(samples * 2)
        for (i in 0 until samples) short((Math.sin(2 * Math.PI * 440 * i / rate) * 8000).toInt())
    }
}

/** An audiobook folder as a download leaves it: the package file lists two 10 s WAV chapters, "01" and "02". */
internal fun writeAudioBook(dir: File) {
    writeWav(File(dir, "01.wav"), 10000)
    writeWav(File(dir, "02.wav"), 10000)
    File(dir, "META-INF").mkdir()
    File(dir, "META-INF/container.xml").writeText(
        """<container><rootfiles><rootfile full-path="book.opf"/></rootfiles></container>""")
    File(dir, "book.opf").writeText("""<package><metadata>
        <meta property="media:duration" refines="#c1">0:10</meta><meta property="media:duration" refines="#c2">0:10</meta>
        </metadata><manifest><item id="c1" href="01.wav" media-type="audio/wav"/>
        <item id="c2" href="02.wav" media-type="audio/wav"/></manifest>
        <spine><itemref idref="c1"/><itemref idref="c2"/></spine></package>""")
}
