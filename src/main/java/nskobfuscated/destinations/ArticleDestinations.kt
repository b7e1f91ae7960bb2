package nskobfuscated.destinations

import com.zentafen.club.R
import com.zentafen.club.data.model.StartScreen
import com.zentafen.club.presentation.base.NavDestination
import com.zentafen.club.presentation.welcome.AuthMode
import com.zentafen.club.presentation.welcome.AuthTarget
import nskobfuscated.args.WelcomeArgs
import nskobfuscated.article.ArticleFragmentArgs
import nskobfuscated.author.AuthorFragmentArgs

/** Where an article leads: an author's page of articles, the article itself, and sign-in (to like). */
class ArticleDestinations {
    /** The author's articles, opened from the author row of the article [articleId]. */
    fun toArticle(authorId: String, articleId: String): NavDestination =
        NavDestination.Navigate(R.id.authorFragment, AuthorFragmentArgs(authorId).toBundle())

    /** The article opened by a link: the start tab [screen] stays under it. */
    fun toArticleStack(articleId: String, screen: StartScreen?): NavDestination =
        NavDestination.Navigate(R.id.articleFragment, ArticleFragmentArgs(articleId).toBundle())

    fun toSignIn(): NavDestination =
        NavDestination.Navigate(R.id.welcomeFragment, WelcomeArgs(AuthMode.REGULAR_FLOW, AuthTarget.Like).toBundle())
}
