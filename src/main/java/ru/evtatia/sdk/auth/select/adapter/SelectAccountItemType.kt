/*
 * Row kinds whose ordinals are the adapter's view type numbers.
 */
package ru.evtatia.sdk.auth.select.adapter

internal enum class SelectAccountItemType {
    NEW_ACCOUNT_ITEM,
    HEADER_ITEM,
    ACCOUNT_ITEM,
}
