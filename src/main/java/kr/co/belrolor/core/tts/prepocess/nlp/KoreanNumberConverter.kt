package kr.co.belrolor.core.tts.prepocess.nlp

import kotlin.math.pow

object KoreanNumberConverter {

    /**
     * Eight capture groups give 9 groupValues. formatNumberMatch uses that count to tell a match
     * from internationalPhoneRegex, which gives 8.
     */
    val phoneNumberRegex = Regex("([(]?)(010|02|031|032|033|041|042|043|044|051|052|053|054|055|061|062|063|064)([-. )])(\\d{3,4})([-. ])(\\d{4})( ?)([가-힣]{0,4})")
    val internationalPhoneRegex = Regex("((\\+\\d{1,3} )?)(\\d{2,3})([-. ])(\\d{3,4})([-. ])(\\d{4})")

    // 기본 숫자 읽기 (일일일일)
    val sinoDigits = listOf("공", "일", "이", "삼", "사", "오", "육", "칠", "팔", "구", "십")


    /** 고유어 수(native korean) */
    val nativeNumberWords = mapOf(
        "0" to "영", "1" to "한", "2" to "두", "3" to "세", "4" to "네",
        "5" to "다섯", "6" to "여섯", "7" to "일곱", "8" to "여덟", "9" to "아홉",
        "10" to "열", "20" to "스물", "30" to "서른", "40" to "마흔", "50" to "쉰",
        "60" to "예순", "70" to "일흔", "80" to "여든", "90" to "아흔"
    )


    val sinoPlaceUnits = listOf("", "십", "백", "천")
    /**
     * Indexed by base-10000 chunk position. An Int has at most three chunks, so "억 " is the
     * highest unit reached.
     */
    val largeUnits = arrayOf("", "만", "억 ", "조 ", "경 ", "해 ", "자 ", "양 ", "구 ", "간 ", "정 ", "재 ", "극 ", "항하사 ", "아승기 ", "나유타 ", "불가사의 ", "무량대수 ")


    // 단위별 읽기 매핑
    val unitSymbolNames = mapOf(
        "g" to "그램",
        "kg" to "킬로그램",
        "mg" to "밀리그램",
        "mm" to "밀리미터",
        "cm" to "센티미터",
        "m" to "미터",
        "km" to "킬로미터",
        "kcal" to "킬로칼로리",
        "cal" to "칼로리",
        "ml" to "밀리리터",
        "l" to "리터",
        "ft" to "피트",
        "in" to "인치",
        "oz" to "온스",
        "lb" to "파운드",
        "km²" to "제곱킬로미터",
        "m²" to "제곱미터",
        "cm²" to "제곱센티미터",
        "mm²" to "제곱밀리미터",
        // Comparison signs, read as the comparison words the number rules keep (operators_kor).
        ">=" to "이상", "≥" to "이상", "⩾" to "이상", "≧" to "이상",
        "<=" to "이하", "≤" to "이하", "⩽" to "이하", "≦" to "이하",
        ">" to "초과", "<" to "미만"
    )


    // 부등호 심볼
    val greaterThanSymbols = arrayOf(">")
    val greaterOrEqualSymbols = arrayOf(">=", "≥", "⩾", "≧")
    val lessThanSymbols = arrayOf("<")
    val lessOrEqualSymbols = arrayOf("<=", "≤", "⩽", "≦")
    val comparisonSymbols = (greaterThanSymbols + greaterOrEqualSymbols + lessThanSymbols + lessOrEqualSymbols).joinToString("")

    /** Comparison words already in Korean; the number rules keep them as they are. */
    val operators_kor = listOf("이상", "이하", "초과", "미만")

    /** Alternation of the comparison symbols and words, longest first. */
    val comparisonPattern = (greaterThanSymbols + greaterOrEqualSymbols + lessThanSymbols + lessOrEqualSymbols + operators_kor)
        .sortedByDescending { it.length }.joinToString("|") { Regex.escape(it) }

    /** The hour words after a number, set apart from it. */
    val number_kor = mapOf("시" to " 시", "시간" to " 시간")

    /**
     * Reads every run of digits in the text: digit by digit for phone numbers, otherwise as a
     * Sino-Korean number. Other characters are kept.
     */
    fun convertText(text: String, isPhoneNumbers: Boolean = false): String =
        Regex("\\d+").replace(text) { if (isPhoneNumbers) digitsToKorean(it.value) else toKorean(it.value) }

    /** A number as one Korean numeral, e.g. 1024 -> 천이십사. */
    fun concatKoreanNumber(number: String): String = toKorean(number)

    /** A decimal number: the whole part as a numeral, the digits after the point one by one. */
    fun convertFloatToKorean(number: String): String {
        val parts = number.split(".", limit = 2)
        val whole = if (parts[0].isEmpty()) "영" else toKorean(parts[0])
        return if (parts.size == 2 && parts[1].isNotEmpty()) "$whole 점 ${digitsToKorean(parts[1])}" else whole
    }

    /**
     * A time "H:MM" or "H:MM:SS": hours 1 to 12 in native numbers (세 시), other hours, minutes
     * and seconds in Sino-Korean ones; a zero part is left out.
     */
    fun convertHoursMinutesSeconds(time: String): String {
        val parts = time.split(":").map { it.toIntOrNull() ?: 0 }
        val hour = parts[0]
        val hourText = if (hour in 1..12) {
            (if (hour >= 10) "열" else "") + (nativeNumberWords[(hour % 10).toString()]?.takeIf { hour % 10 != 0 } ?: "")
        } else {
            toKorean(hour)
        }
        val words = mutableListOf("$hourText 시")
        if (parts.size > 1 && parts[1] != 0) words.add("${toKorean(parts[1])} 분")
        if (parts.size > 2 && parts[2] != 0) words.add("${toKorean(parts[2])} 초")
        return words.joinToString(" ")
    }

    /** A score or ratio "A:B" read as "A 대 B". */
    fun convertRange(range: String): String =
        range.split(":").joinToString(" 대 ") { toKorean(it) }

    /**
     * 4자리 이하의 숫자(0~9999)를 한국어 한자어 수로 변환
     * ex) 2022 -> 이천이십이
     */
    fun toSinoKoreanChunk(n: Int): String {
        // Digits are collected lowest first. For 0 the list stays empty and the chunk reads as "".
        val digits = mutableListOf<Int>()
        var num = n
        while (num > 0) {
            digits.add(num % 10.0.pow(1).toInt())
            num /= 10.0.pow(1).toInt()
        }

        var result = ""
        for ((idx, d) in digits.withIndex()) {
            if (d == 0) continue
            // A 1 is silent before 십, 백 and 천 but read in the ones place: 1011 -> 천십일, and 2022 ->
            // 이천이십이.
            val digitStr = if (d == 1 && idx != 0) "" else if (d == 0) "" else sinoDigits[d]
            val unit = sinoPlaceUnits[idx]
            result = digitStr + unit + result
        }
        return result
    }


    /**
     * 숫자를 한국어로 변환
     * ex) 2022 -> 이천이십이
     */
    fun toKorean(value: Any): String {

        val numberStr = when (value) {
            is Int -> value.toString()
            is String -> value
            else -> value.toString()
        }

        // 앞에 0이 붙어있으면 그대로 한국어 형태로 읽는다
        // ex) 03001
        if (numberStr.first() == '0' && numberStr.length > 1) {
            return digitsToKorean(numberStr)
        }

        // Text that does not parse as an Int, such as more than ten digits, is read digit by
        // digit.
        val num = numberStr.toIntOrNull() ?: return digitsToKorean(numberStr)

        if (num == 0) return "영"

        // 너무 긴 숫자는 그대로 읽을 수 있도록 처리
        if (numberStr.length >= 73) {
            return digitsToKorean(numberStr)
        }

        // 1. 한국어로 번역
        val digits = mutableListOf<Int>()
        var remain = num
        while (remain > 0) {
            // 123456789 -> chunks [6789, 2345, 1] -> 일억 이천삼백사십오만육천칠백팔십구. Zero chunks get no unit,
            // so 100000000 reads 일억 without 만.
            digits.add(remain % 10.0.pow(4).toInt())
            remain /= 10.0.pow(4).toInt()
        }

        val koreanParts = mutableListOf<String>()
        for (i in digits.indices) {
            val n = digits[i]
            try {
                val part = toSinoKoreanChunk(n)
                if (n != 0) {
                    koreanParts.add(part + largeUnits[i])
                }
            } catch (e: Exception) {
                // 한국어 번역 실패할 경우 그냥 한글자씩 끊어서 읽는다
                koreanParts.add(digitsToKorean(n.toString()))
            }
        }
        // For 10000..19999 this starts with 일만, and the next step drops that 일: 15000 -> 일만오천 ->
        // 만오천.
        var result = koreanParts.reversed().joinToString("")

        // 만단위 숫자는 '일'을 생략 .. ex) 일만 => 만, 일만오천 => 만오천
        if (num in 10_000..19_999) result = result.substring(1)

        return result
    }


    /**
     * 숫자 문자열을 한 자리씩 한국어로 변환한다.
     * ex) 전화번호, 카드번호
     */
    fun digitsToKorean(input: String): String {
        var readNum = ""
        var count = 0
        // Every character must be a digit, otherwise toInt throws NumberFormatException.
        input.forEach { v ->
            count++
            readNum += sinoDigits[v.toString().toInt()]

            //  6자리 국어로 읽고 다시 6자리... 반복..
            if (count == 6) {
                // A comma also follows a final sixth digit: 123456 -> 일이삼사오육,.
                readNum += ","
                count = 0
            }
        }
        return readNum
    }


    fun formatNumberMatch(matchResult: MatchResult): String {
        val splits = matchResult.groupValues

        // 전화번호
        // ex) 031-1234-5678, 010-0000-0000
        if (splits.size == 9) {
            val phoneSpace = if (splits[1] == "(") " " else ""
            val areaCode = digitsToKorean(splits[2])
            val exchangePrefix = digitsToKorean(splits[4])
            val subscriberNumber = digitsToKorean(splits[6])
            val address = splits[8]
            val phoneCode = "번"
            val alreadySpace = splits[7]

            var readNumber = phoneSpace + areaCode + " " + exchangePrefix + " " + subscriberNumber + phoneCode + alreadySpace
            if (address.isNotEmpty()) {
                // If no particle is chosen, the captured Hangul is appended unchanged.
                val particle = KoreanTextUtils.chooseParticle(phoneCode, address)
                readNumber += particle ?: address
            }

            return readNumber
        }

        // 구분자가 같은 번호 (국가 번호 포함)
        // ex) +82 10-1234-5678
        if (splits[4] == splits[6]) {
            val hour = digitsToKorean(splits[3])
            val minute = digitsToKorean(splits[5])
            val second = digitsToKorean(splits[7])

            return if (splits[1].isNotEmpty()) {
                // Group 1 looks like "+82 ". Dropping the plus and the trailing space leaves 82,
                // read 플러스팔이.
                val plus = splits[1].substring(1, splits[1].length - 1)
                "플러스" + digitsToKorean(plus) + " " + hour + " " + minute + " " + second
            } else {
                hour + " " + minute + " " + second
            }
        }

        // 그외의 경우 그대로 반환
        return matchResult.value
    }
}
