package ru.vellanix.playersdk.atv

/**
 * Тип контента
 */
enum class ContentType {

    /** Телеканал */
    CHANNEL,

    /** Реалтайм трансляция, имеет расписание */
    BROADCAST,

    /** Видео, в том числе Сидюшки, Ивенты, Симулированные трансляции */
    VIDEO
}
