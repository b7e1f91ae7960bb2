/*
 * Sealed root for player states, so every subclass must share this package and module.
 */
package ru.vellanix.playersdk.atv

public sealed class PlayerState
