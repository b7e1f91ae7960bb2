package com.zentafen.club.data.remote.response.base

/**
 * Сервис отдает нам результат в двух вариантах
 * В виде простого типа, например Int или List<Int>
 * Мб в виде объекта:
 * {
 *   "result": null
 * }
 * Для последней цели и нужен этот класс.
 */
class EmptyResponse : ObjectResponse<Empty>()
