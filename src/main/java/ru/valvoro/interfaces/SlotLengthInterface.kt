package ru.valvoro.interfaces

/**
 * Интерфейс для изменения длительности рекламы.
 */
interface SlotLengthInterface {
    /**
     * Возвращает текущую длительность рекламного слота в секундах или null
     */
    fun getCurrentSlotLengthSec(): Long?

    /**
     * Обновляет длительность рекламного слота
     * @param adBlockLengthSec - длительность рекламного блока в секундах
     */
    fun updateSlotLength(adBlockLengthSec: Long)
}
