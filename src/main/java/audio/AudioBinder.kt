/*
 * Hands a bound client the AudioService object itself, which AudioHelper reads when the service
 * connects.
 */
package audio

import android.os.Binder
import kr.co.belrolor.ebook.play.AudioService

class AudioBinder(@JvmField val service: AudioService) : Binder()
