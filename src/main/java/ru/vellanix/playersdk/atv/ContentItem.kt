package ru.vellanix.playersdk.atv

/**
 * Модель контента.
 */
sealed class ContentItem(open val id: String) {

    /** Телеканал */
    data class Channel(
        override val id: String,

        /** Название канала */
        val title: String,

        /** Имя или название трансляции */
        val subtitle: String,

        /** badge для отображения справа от канала */
        val badge: Badge?,

        /** ограничения по контенту */
        val ageRestriction: AgeRestriction?,

        /** фоновая картинка канала, имеет более высокий приоритет чем [logo] */
        val image: String?,

        /** логотип канала */
        val logo: String?,

        /** время начала текущей трансляции в миллисекундах относительно [SystemClock.elapsedRealtime]  */
        val startTimeElapsedRealtimeMs: Long,

        /** время окончания текущей трансляции в миллисекундах относительно [SystemClock.elapsedRealtime]  */
        val endTimeElapsedRealtimeMs: Long,

        /** доступность воспроизведения */
        val isPlaybackAllowed: Boolean
    ) : ContentItem(id)

    /** Реалтайм трансляция, имеет расписание */
    data class Broadcast(
        override val id: String,

        /** заголовок трансляции */
        val title: String,

        /** имя или название трансляции */
        val subtitle: String,

        /** badge для отображения справа от трансляции */
        val badge: Badge?,

        /** ограничения по контенту */
        val ageRestriction: AgeRestriction?,

        /** фоновая картинка канала */
        val image: String?,

        /** доступность воспроизведения */
        val isPlaybackAllowed: Boolean
    ) : ContentItem(id)

    /** Видео, в том числе Сидюшки, Ивенты, Симулированные трансляции */
    data class Video(
        override val id: String,

        /** Заголовок видео */
        val title: String,

        /** Имя или название трансляции */
        val subtitle: String,

        /** badge для отображения справа от видео */
        val badge: Badge?,

        /** текст в формате "X мин./час" для отображения в правом нижнем углу */
        val durationText: String?,

        /** фоновая картинка видео */
        val image: String?,

        /** Доступность воспроизведения */
        val isPlaybackAllowed: Boolean
    ) : ContentItem(id)
}
