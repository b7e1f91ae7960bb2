/*
 * Singleton PlayerState value that carries no data of its own.
 */
package ru.vellanix.playersdk.atv

data object RegularState : PlayerState()
