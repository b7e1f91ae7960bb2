package nskobfuscated.response

/** An author as the backend sends it. */
class ApiAuthor(val id: String, val name: String, val image: String?, val articlesCount: Int?)
