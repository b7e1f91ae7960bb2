/*
 * Lets Retrofit return HtmlPage results by reading the whole response body as one string and
 * parsing it with Jsoup.
 */
package app.payment

import java.lang.reflect.Type

import okhttp3.ResponseBody

import org.jsoup.Jsoup

import retrofit2.Converter
import retrofit2.Retrofit

class HtmlResponseConverter : Converter<ResponseBody, HtmlPage> {

    override fun convert(responseBody: ResponseBody): HtmlPage = responseBody.string().let(Jsoup::parse).let(::HtmlPage)

    class HtmlConverterFactory : Converter.Factory() {

        // Matches only the exact HtmlPage class; returning null for any other type lets Retrofit
        // try the next registered converter factory.
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation?>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *>? = if (type == HtmlPage::class.java) HtmlResponseConverter() else null
    }

    companion object {

        val factory: Converter.Factory = HtmlConverterFactory()
    }
}
