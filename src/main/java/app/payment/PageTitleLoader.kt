/*
 * Requests each agreement link's page one at a time and extracts its title. After all requests
 * finish, it stores the url-to-title map as custom params on the data contract in a single call.
 */
package app.payment

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher

class PageTitleLoader @Inject constructor(
  val pageTitleApi: HtmlPageApi,
  val sPayDataContract: SPayDataContract
) : CoroutineRunner<Any?>() {

  suspend fun loadPageTitles(params: GetAgreementLinksTitlesUseCaseRequestParams) {
    val customParams = mutableMapOf<String, String>()

    params.links.forEach { url ->
      val response = pageTitleApi.fetchPage(url)
      // An unsuccessful response leaves its url out of the map. A null body or title maps to an
      // empty title.
      if(response.isSuccessful) {
        val title = response.body()
          ?.content
          ?.title()
          .orEmpty()

        customParams[url] = title
      }
    }

    sPayDataContract.setCustomParams(customParams)
  }

  override suspend fun execute(params: Any?, dispatcher: CoroutineDispatcher, flag: Boolean) {
    loadPageTitles(params as GetAgreementLinksTitlesUseCaseRequestParams)
  }
}
