package com.dorsaren.core

import android.net.Uri

/**
 * Contract the core reads for every request: each lambda classifies, cleans or resolves a Uri, so
 * all of them are called per request and should be cheap and side-effect free.
 */
interface Configuration {
    val apiKey: String

    /**
     * Nullable: a null value means no script location is supplied by this configuration.
     */
    val scriptUri: String?

    /**
     * Функция для определения {@link SegmentType} по {@link Uri}
     */
    val segmentTypeGetter: (Uri) -> SegmentType

    /**
     * Функция для определения {@link SegmentQuality} по {@link Uri}
     */
    val qualityGetter: (Uri) -> SegmentQuality

    /**
     * Функция для извлечения таймслота из ссылки
     */
    val timeslotParser: (Uri) -> Long
    /**
     * Функция для очистки url'ов
     */
    val urlCleaner: (Uri) -> String

    /**
     * Предикат, для определения является ли uri манифестом
     */
    val manifestAcceptor: (Uri) -> Boolean

    /**
     * Предикат, для определения является ли uri сегментом
     */
    val segmentAcceptor: (Uri) -> Boolean

    /**
     * Функция, для получения SegmentSource сегмента по его uri, SegmentType и SegmentQuality
     */
    val segmentResolver: (uri: Uri, type: SegmentType, quality: SegmentQuality) -> SegmentSource

    /**
     * Функция, для передачи статистики по сегменту
     */
    val segmentStatListener: (statistic: SegmentStat) -> Unit

    /**
     * Функция, для получения размера буфера
     */
    val bufferSizeGetter: () -> Long
}
