/*
 * Three modes for opening footer links: browser, dialog or custom tab.
 */
package ru.ralveto.sdk.businesslayer

enum class FooterLinksOpenMode {
    BROWSER,
    DIALOG,
    CUSTOM_TAB
}
