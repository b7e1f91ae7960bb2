/*
 * Declares an empty sealed class, restricting which code may define its subclasses.
 */
package ru.vellanix.playersdk.atv.statistics.matchtv

sealed class ContentMediaId
