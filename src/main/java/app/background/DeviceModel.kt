package app.background

import android.os.Build

object DeviceModel {
    /**
     * Fixed once when the object loads, for example "Maker(Model)".
     */
    @JvmField val deviceLabel: String = "${Build.MANUFACTURER}(${Build.MODEL})"

    /** The model name the requests send as deviceName. */
    @JvmField val deviceName: String = Build.MODEL

    /**
     * Models not listed here, and "CREMA Motif", show as "Android".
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
     * Includes "CREMA Motif" but none of the 0640/0650 models, which isCremaSoundModel covers
     * instead.
     */
    @JvmStatic val isCremaTouchModel: Boolean
        get() = (Build.MODEL == "CREMA-0610L" ||
                Build.MODEL == "CREMA-0630L" ||
                Build.MODEL == "CREMA-0710C" ||
                Build.MODEL == "CREMA-1010P" ||
                Build.MODEL == "CREMA-0660L" ||
                Build.MODEL == "CREMA-0670C" ||
                Build.MODEL == "CREMA-0680S" ||
                Build.MODEL == "CREMA Motif")

    @JvmStatic val isCremaSoundModel: Boolean
        get() = (Build.MODEL == "CREMA-0640L" ||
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

    @JvmStatic val isCremaCartaModel: Boolean
        get() = (Build.MODEL == "CREMA-0650L" ||
                Build.MODEL == "CREMA-0710C" || Build.MODEL == "CREMA-0670C")

    @JvmStatic val isPaperModel: Boolean
        get() = (Build.MODEL == "PAPER PRO" ||
                Build.MODEL == "PAPERLite" || Build.MODEL == "PAPER")

    /**
     * Object properties initialise in declaration order, so this must stay below the flags it
     * reads. Moved above them, it would read each flag as false.
     */
    @JvmField val isCremaNewModel: Boolean = (isCremaExpert ||
            isCremaSoundUp || isCremaCartaG || isCremaS ||
            isCremaA || isCremaC)

    /**
     * Listed 0640/0650/0710 models plus every isCremaNewModel model.
     */
    @JvmField val isKnownPenModel: Boolean = (Build.MODEL == "CREMA-0640L" ||
            Build.MODEL == "CREMA-0640N" ||
            Build.MODEL == "CREMA-0650L" ||
            Build.MODEL == "CREMA-0710C" || isCremaNewModel)

    @JvmField val isKnownPenModelOrMoaan: Boolean = (isKnownPenModel || isMoaanAir)

    /**
     * Mixes a CREMA model, MoaanAir and Nova3Color. Like the vals above, it depends on declaration
     * order.
     */
    @JvmField val isNotSpecialModel: Boolean = (isCremaC || isMoaanAir ||
            Build.MODEL == "Nova3Color")

    @JvmStatic val isSupportedModel: Boolean
        get() = when (Build.MODEL) {
            "CREMA-1010P", "CREMA Motif", "CREMA-0610L", "CREMA-0630L",
            "CREMA-0710C", "CREMA-0640L", "CREMA-0640N", "CREMA-0650L",
            "kepub_crema", "CREMA-0660L", "CREMA-0670C", "CREMA-0680S",
            "CREMA-A07WC", "CREMA-A" -> true
            else -> false
        }

    @JvmStatic val isOnyxModel: Boolean
        get() {
            val model = Build.MODEL
            val deviceModel = Build.HARDWARE
            val baseCode = AppConstants.BASE_CODE
            // Every model in isSupportedModel counts as Onyx without the manufacturer check.
            if (isSupportedModel) return true
            return try {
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
}
