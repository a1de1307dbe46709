package kr.co.belrolor.ebook.data

/** State of a running server request, as the lists show it (progress while LOADING). */
enum class ApiStatus {
    LOADING,
    DONE
}
