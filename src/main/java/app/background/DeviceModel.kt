/*
 * Classifies the running device from Build.MODEL, Build.MANUFACTURER and the system screen
 * configuration into display names and e-reader capability flags. The @JvmField values are
 * computed once, when the object is first loaded, so they stay fixed for the process, while the
 * plain getters re-read Build on each access. Later flags are built from earlier ones
 * (isCremaNewModel from the single-model flags, isKnownPenModel from isCremaNewModel), and
 * initializers run in declaration order. The @JvmStatic functions give Java callers static access
 * to these values.
 */
package app.background

import android.content.res.Resources
import android.os.Build

object DeviceModel {
    /**
     * Joins manufacturer and model, e.g. MANUFACTURER "Onyx" with MODEL "Poke2" gives
     * "Onyx(Poke2)".
     */
    @JvmField val deviceLabel: String = "${Build.MANUFACTURER}(${Build.MODEL})"

    /** The model name the requests send as deviceName. */
    @JvmField val deviceName: String = Build.MODEL

    /**
     * For example "CREMA-0640L" yields "CREMA-SOUND"; "CREMA Motif" and every unlisted model yield
     * "Android".
     */
    @JvmStatic val modelDisplayName: String
        get() = when (Build.MODEL) {
            "kepub_crema" -> "e-crema"
            "CREMA-0610L" -> "CREMA-SHINE"
            "CREMA-0630L" -> "CREMA-CARTA"
            "CREMA-0640L" -> "CREMA-SOUND"
            "CREMA-0640N" -> "CREMA-SOUND(LINE)"
            "CREMA-0650L" -> "CREMA-CARTA+"
            "CREMA-0710C" -> "CREMA-GRANDE"
            "CREMA-1010P" -> "CREMA-EXPERT"
            "CREMA-0660L" -> "CREMA-SOUND-UP"
            "CREMA-0670C" -> "CREMA-CARTA-G"
            "CREMA-0680S" -> "CREMA-S"
            "CREMA Motif" -> "Android"
            "CREMA-A" -> "CREMA-A"
            "CREMA-A07WC" -> "CREMA-C"
            else -> "Android"
        }

    /**
     * The sound models "CREMA-0640L", "CREMA-0640N" and "CREMA-0650L" and "kepub_crema" are not in
     * this list, so they give false.
     */
    @JvmStatic fun isCremaTouchModel(): Boolean = (Build.MODEL == "CREMA-0610L" ||
                Build.MODEL == "CREMA-0630L" ||
                Build.MODEL == "CREMA-0710C" ||
                Build.MODEL == "CREMA-1010P" ||
                Build.MODEL == "CREMA-0660L" ||
                Build.MODEL == "CREMA-0670C" ||
                Build.MODEL == "CREMA-0680S" ||
                Build.MODEL == "CREMA Motif")

    val isCremaSoundModel: Boolean
        @JvmName("isCremaSoundModelValue") get() = (Build.MODEL == "CREMA-0640L" ||
                Build.MODEL == "CREMA-0640N" ||
                Build.MODEL == "CREMA-0650L")

    @JvmField val isCremaGrande: Boolean = Build.MODEL == "CREMA-0710C"

    @JvmField val isCremaExpert: Boolean = Build.MODEL == "CREMA-1010P"

    @JvmField val isCremaSoundUp: Boolean = Build.MODEL == "CREMA-0660L"

    @JvmField val isCremaCartaG: Boolean = Build.MODEL == "CREMA-0670C"

    @JvmField val isCremaS: Boolean = Build.MODEL == "CREMA-0680S"

    @JvmField val isCremaA: Boolean = Build.MODEL == "CREMA-A"

    @JvmField val isCremaC: Boolean = Build.MODEL == "CREMA-A07WC"

    @JvmField val isMoaanAir: Boolean = Build.MODEL == "MoaanAir"

    @JvmStatic fun isCremaCartaModel(): Boolean = (Build.MODEL == "CREMA-0650L" ||
                Build.MODEL == "CREMA-0710C" || Build.MODEL == "CREMA-0670C")

    @JvmStatic val isPaperModel: Boolean
        get() = (Build.MODEL == "PAPER PRO" ||
                Build.MODEL == "PAPERLite" || Build.MODEL == "PAPER")

    /**
     * Reads the single-model flags, so those flags must stay declared above this one, or they
     * would still be false when this line runs.
     */
    @JvmField val isCremaNewModel: Boolean = (isCremaExpert ||
            isCremaSoundUp || isCremaCartaG || isCremaS ||
            isCremaA || isCremaC)

    /**
     * For example "CREMA-0680S" counts through isCremaNewModel even though it is not named here.
     */
    @JvmField val isKnownPenModel: Boolean = (Build.MODEL == "CREMA-0640L" ||
            Build.MODEL == "CREMA-0640N" ||
            Build.MODEL == "CREMA-0650L" ||
            Build.MODEL == "CREMA-0710C" || isCremaNewModel)

    @JvmField val isKnownPenModelOrMoaan: Boolean = (isKnownPenModel || isMoaanAir)

    @JvmField val isNotSpecialModel: Boolean = (isCremaC || isMoaanAir ||
            Build.MODEL == "Nova3Color")

    val isSupportedModel: Boolean
        /**
         * Includes "CREMA Motif" and "kepub_crema", which isCremaModel also matches.
         */
        @JvmName("isSupportedModelValue") get() = when (Build.MODEL) {
            "CREMA-1010P", "CREMA Motif", "CREMA-0610L", "CREMA-0630L",
            "CREMA-0710C", "CREMA-0640L", "CREMA-0640N", "CREMA-0650L",
            "kepub_crema", "CREMA-0660L", "CREMA-0670C", "CREMA-0680S",
            "CREMA-A07WC", "CREMA-A" -> true
            else -> false
        }

    val isOnyxModel: Boolean
        @JvmName("isOnyxModelValue") get() {
            val model = Build.MODEL
            val deviceModel = Build.HARDWARE
            val baseCode = AppConstants.BASE_CODE
            // A supported model returns at once, so the checks below only apply to the remaining
            // devices.
            if (isSupportedModel) return true
            return try {
                // The Onyx names (Poke2, Poke_Pro, NotePro, Nova2, Nova3Color) count only when the
                // manufacturer is "onyx" in any letter case; "EB12", "sam 7.8", the Paper models
                // and "MoaanAir" match on the model alone.
                model == "EB12" ||
                        model == "sam 7.8" ||
                        isPaperModel ||
                        (Build.MANUFACTURER.equals("onyx", ignoreCase = true) &&
                                (model == "Poke2" || model == "Poke_Pro" ||
                                        model == "NotePro" || model == "Nova2" ||
                                        model == "Nova3Color")) ||
                        model == "MoaanAir"
            } catch (e: Exception) {
                false
            }
        }

    @JvmStatic fun isCremaSoundModel(): Boolean = isCremaSoundModel

    @JvmStatic fun isSupportedModel(): Boolean = isSupportedModel

    @JvmStatic fun isOnyxModel(): Boolean = isOnyxModel

    @JvmStatic fun isCremaExpertDevice(): Boolean = isCremaExpert

    @JvmStatic fun isCremaGrandeModel(): Boolean = isCremaGrande

    /** Any CREMA e-reader model. */
    @JvmStatic fun isCremaModel(): Boolean = Build.MODEL.startsWith("CREMA") || Build.MODEL == "kepub_crema"

    /** E-ink readers: the supported and Onyx models. */
    @JvmField val isEInk: Boolean = isSupportedModel || isOnyxModel

    /** Six-inch class screens (smallest width under 360dp). */
    @JvmField val isSmallScreen: Boolean = Resources.getSystem().configuration.smallestScreenWidthDp < 360

    /** The newer models run an Android whose web view can show the Naver sign-in page. */
    @JvmField val supportsNaverLogin: Boolean = isCremaNewModel
}
