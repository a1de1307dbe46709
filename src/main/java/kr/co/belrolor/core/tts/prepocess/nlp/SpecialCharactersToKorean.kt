package kr.co.belrolor.core.tts.prepocess.nlp

object SpecialCharactersToKorean {
    // 불필요한 특수문자 제거
    val ignoredSymbolsRegex = Regex(
        listOf("#", "^", "◉", "■", "♬", "♪","▣").joinToString(transform = ::escapeRegex, separator = "|")
    )

    // 특수문자 읽었을때 정상적으로 읽을수 있도록 변환
    // & : 앰퍼샌드
    // $ : 달러 기호
    // % : 퍼센트 기호
    // ÷ : 나누기 기호
    val symbolWords: Map<String, String> = mapOf(
        "&" to "앤",
        "$" to "달러",
        "%" to "퍼센트",
        "÷" to "나누기",
    )
    val symbolKeysRegex: Regex = Regex(symbolWords.keys.joinToString("|", transform = ::escapeRegex))

    // 부등호 심볼
    val comparisonRegex = Regex(
        listOf(">=", ">", "≥", "⩾", "≧", "<=", "<", "≤", "⩽", "≦").joinToString("|", transform = ::escapeRegex)
    )

    // 글머리 기호
    val bulletRegex = Regex(listOf("●" ,  "•" , "∙"  , "·" , "・" , "-" , "\u318D" ).joinToString("|", transform = ::escapeRegex))
    //- Dash(-) : em, en, figure, hypen
    val dashRegex = Regex(listOf("—", "-", "─", "–", ":" , "_" , ";" ).joinToString("|", transform = ::escapeRegex))
    // 구분 문자 치환
    // | : 수직 막대, ｜ : 전각 수직 막대, │ : 수직 막대
    val separatorRegex = Regex(listOf("*", "|", "｜", "│" ).joinToString("|", transform = ::escapeRegex))
    // 문장 끝 표식, 구어체에서 호흡을 푸는 마크
    val sentenceEndRegex = Regex(listOf("!" , "." , "?").joinToString("|", transform = ::escapeRegex))

    // 소괄호, 부등호, 홑낫표, 겹화살 괄호, 홑화살 괄호, 대괄호, 가운뎃점, 겹낫표
    private val openBrackets = listOf("(", "<", "「", "《", "〈", "[", "•", "『")
    private val closeBrackets = listOf(")", ">", "」", "》", "〉", "]", "•", "』")
    private val openBracketRegex = Regex(openBrackets.joinToString("|", transform = ::escapeRegex))
    private val closeBracketRegex = Regex(closeBrackets.joinToString("|", transform = ::escapeRegex))
    /**
     * Groups: 1 is Hangul and spaces before the bracket; 2 is the content, whose first character
     * is not an open bracket; 3 and 4 are markers dropped after the close; 5 is up to three Hangul
     * taken as a particle.
     */
    val bracketRegex = Regex(
        "([가-힣 ]*)(?:" + openBracketRegex.pattern + ")([^" + openBracketRegex.pattern + "]" + ".*?)(?:" + closeBracketRegex.pattern + ")(〔ps2〕)?(〔dtd1〕)?([가-힣]{0,3})"
    )

    // 3개 이상의 연속된 점
    private val dotsRegex = Regex("\\.{3,}")

    // 말줄임표(…)
    val ellipsisRegex = Regex("…+")

    // 단어간의 물결 기호(~)
    val tildeRegex = Regex("(\\b\\w+\\b)( ?)~( ?)(\\b\\w+\\b)")

    // (주)
    val corpRegex = Regex("\\((주)\\)")

    // 더하기 기호(+)
    val plusRegex = Regex("\\+")

    // 슬래시 기호(/)
    val slashRegex = Regex("/")

    // 쉼표(,)
    val commaRegex = Regex(",")

    // (주) 뒤에 이어지는 문자열
    val corpTrailingRegex = Regex("\\((주)\\)(.*)")

    // 닫는 원 소괄호
    val closingParenRegex = Regex("\\)")

    // 한글 바로 뒤에 오는 등호(=), 사이의 쉼 표시와 공백 허용
    val hangulEqualsRegex = Regex("([가-힣])\\s?(〔ps\\d〕)*\\s?=")
    val multiEqualsRegex = Regex("={3,}")
    val equalsRegex = Regex("=")

    fun start(inputDoc: String): String {
        var doc = inputDoc

        // 특수문자 제거
        doc  = doc.replace(ignoredSymbolsRegex, "")

        // 말줄임표 
        doc =  doc.replace(ellipsisRegex) { "〔ps3〕.〔ps1〕.〔ps1〕." }

        // 단어 간의 물결 기호(~)는 간단하게 '부터'라는 말로 대체
        /** ex) 1~29살 -> 1 부터 29살 */
        doc = doc.replace(tildeRegex) { " ${it.groupValues[1]} 부터  ${it.groupValues[4]} " }

        if (doc.contains("+")) {
            doc = doc.replace(plusRegex, " 플러스 ")
        }

        // 슬래시
        doc = doc.replace(slashRegex, " 슬래시 ")

        /**
         * (주)회사명 ==> 〔ps2〕〔dtd1〕주〔/dtd1〕회사명
         */
        if (corpRegex.containsMatchIn(doc)) {
            // Runs before the bracket loop, which would otherwise treat (주) as bracketed content.
            // The rest of the line after (주) is kept as $2.
            doc = doc.replace(corpTrailingRegex, "〔ps2〕〔dtd1〕주〔/dtd1〕$2")
        }

        // 괄호가 남지 않을 때까지 반복
        while (bracketRegex.containsMatchIn(doc)) {
            // Each pass removes at least one open and one close bracket character, so the loop
            // ends. Nested brackets take several passes.
            doc = doc.replace(bracketRegex) {
                replaceBracketContentWithProcessedText(it) // 괄호 안의 내용 처리
            }
        }
        // Closing parentheses the loop left unmatched become a pause.
        doc = doc.replace(closingParenRegex, "〔ps4〕") // 남은 닫는 괄호는 쉼 표시로 변환

        // 중복 허용하지 않는 특수문자
        doc = doc.replace(bulletRegex, "〔ps1〕") // 다른 특수문자가 들어있을 경우 대표 글 머리기호로 변환
        // bulletRegex has already turned "-" into 〔ps1〕, so only the other dashes become 〔ps2〕.
        doc = doc.replace(dashRegex, "〔ps2〕") // 다른 특수문자가 들어있을 경우 대표 하이픈으로 변환
        // $0 keeps the matched character and appends the pause after it.
        doc = doc.replace(commaRegex, "$0〔ps1〕")
        doc = doc.replace(separatorRegex, "〔ps3〕")
        doc = doc.replace(sentenceEndRegex, "$0〔ps3〕")

        // 부등호
        doc = doc.replace(comparisonRegex, " 부등호 ")

        // Runs before equalsRegex, so "===" vanishes instead of turning into 는는는.
        doc = doc.replace(multiEqualsRegex, "") // 등호가 세개 이상 붙어있으면 제거
        // Any 〔psN〕 markers between the syllable and "=" are dropped.
        doc = doc.replace(hangulEqualsRegex) { replaceEqualWithKorean(it) } // 한글 뒤의 등호는 '는'으로 읽도록 처리
        doc = doc.replace(equalsRegex, "는") // 등호 기호는 '는'으로 읽도록 처리

        // 수식 등
        symbolKeysRegex.findAll(doc).toList().forEach {
            doc = doc.replace(it.value, symbolWords[it.value] ?: it.value)
        }

        return doc
    }

    // 괄호 안의 내용 처리
    private fun replaceBracketContentWithProcessedText(matchResult: MatchResult): String {
        val start = matchResult.groupValues[1] // 괄호 앞에 붙어있는 문자열 **한글**로만
        val content = matchResult.groupValues[2] // 괄호 안의 내용
        val particle = matchResult.groupValues[5] // 바로 뒤에 오는 조사

        val sb = StringBuilder()
        sb.append(start)
        sb.append("〔ps2〕")  // 여는 괄호 대신 쉼 표시
        sb.append(content)
        sb.append("〔ps2〕") // 닫는 괄호 대신 쉼 표시

        if (particle.isNotEmpty()) {
            // The form follows the last character of the content, not the word before the bracket:
            // 사과(딸기)을 -> 사과〔ps2〕딸기〔ps2〕를〔dtd1〕.
            val chosenParticle = KoreanParticles.attachParticle(content, particle)
            if (chosenParticle != null) {
                sb.append(chosenParticle) // 조사 붙임
            } else {
                sb.append(matchResult.groupValues[5]) // 선택된 조사가 없으면 마지막 남는 문자를 그대로 붙여줌
            }
        }
        sb.append("〔dtd1〕")

        return sb.toString()
    }

    // = + 한글의 경우 한글로 읽어주기
    private fun replaceEqualWithKorean(matchResult: MatchResult): String {
        return "${matchResult.groupValues[1]} 는"
    }

    // escape special characters
    private fun escapeRegex(input: String): String {
        // Prefixes each regex metacharacter with a backslash, so "|" -> "\|" and symbols joined
        // with "|" match literally.
        return input.replace(Regex("""[.*+?^${'$'}{}()|\[\]\\\-]"""), "\\\\$0")
    }
}
