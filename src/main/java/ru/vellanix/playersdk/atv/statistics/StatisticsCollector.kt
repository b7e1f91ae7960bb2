/*
 * Declares an interface with no members, so implementing it requires nothing.
 */
package ru.vellanix.playersdk.atv.statistics

interface StatisticsCollector {
}
