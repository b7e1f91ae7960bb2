/*
 * Supplies a fixed base URL and a minimal HTML page whose body holds only a script tag loading the
 * configured scriptUri.
 */
package com.dorsaren.core.webview.html

import com.dorsaren.core.TeleportConfiguration

internal class ProductionHtmlPageProvider(
        private val configuration: TeleportConfiguration
) : HtmlPageProvider {
    override val baseUrl: String
        get() = "https://static.vendor.example/"

    /**
     * The page is rebuilt on each read, and trimIndent strips the shared leading indentation.
     */
    override val htmlPage: String
        get() = """
            <!DOCTYPE html>
            <html>
            <head></head>
            <body>
            <script src="${configuration.scriptUri}"></script>
            </body>
            </html>
        """.trimIndent()
}
