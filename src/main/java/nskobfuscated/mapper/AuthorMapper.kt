/*
 * Builds the app's Author from the backend's; a null author throws IllegalStateException, a
 * missing article count becomes zero.
 */
package nskobfuscated.mapper

import com.zentafen.club.data.model.Author
import nskobfuscated.response.ApiAuthor

class AuthorMapper {
    fun map(author: ApiAuthor?): Author {
        checkNotNull(author) { "no author" }
        return Author(author.id, author.name, author.image, author.articlesCount ?: 0)
    }
}
