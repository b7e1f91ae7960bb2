package ru.ralveto.sdk

import android.content.Context

/**
 * Обертка над анти-фродом.
 */
interface IAntiFraudWrapper {

    /**
     * Активирует сервис АФ.
     */
    fun activate(context: Context)


    /**
     * Возвращает тег устройства.
     */
    fun getDeviceTag(): String


    /**
     * Отправляет информацию об успешном логине пользователя [userId]
     */
    fun sendLogin(userId: String)


    /**
     * Отправляет информацию о разлогине
     */
    fun sendLogout()


    /**
     * Обрабатывает событие создания activity.
     */
    fun onActivityCreated()
}
