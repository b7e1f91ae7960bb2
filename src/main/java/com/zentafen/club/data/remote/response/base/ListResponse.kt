package com.zentafen.club.data.remote.response.base

/**
 * Сервис отдает нам результат списка
 * В виде простого типа:
 * {
 *   "result": []
 * }
 * Для последней цели и нужен этот класс.
 */
class ListResponse<T> : ObjectResponse<List<T>>()
