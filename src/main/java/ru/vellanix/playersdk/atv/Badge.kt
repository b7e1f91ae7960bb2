/*
 * Declares the two badge kinds an item can carry: free or by subscription.
 */
package ru.vellanix.playersdk.atv

public enum class Badge {
    FREE,
    BY_SUBSCRIPTION,
}
