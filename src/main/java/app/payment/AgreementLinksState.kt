package app.payment

/** An offer text with its link tags taken out: the plain text, the links' addresses and the ranges they mark. */
data class AgreementLinksState(
    val text: String = "",
    val urls: List<String> = emptyList(),
    val linkSpans: List<LinkSpan> = emptyList(),
) {
    data class LinkSpan(val start: Int, val end: Int)
}
