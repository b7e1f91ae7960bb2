package ru.welsavia.channelone.tv1player.api.model

import java.util.Date
import java.util.HashMap
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.TimeUtils

/**
 * Instances have no equals or hashCode override, so two with the same fields compare unequal.
 */
class SocioDemographic(
    val recheckOnChannelChange: Boolean,  // Перепроверять соц.дем. параметры при смене канала
    val expiryDate: String,  // Содержит строковое представление времени, в котором соц.дем параметры зависают или протухают
    val rawSocdemProperties: List<String>?  // Содержит список соц.дем. параметров в виде строк "ключ;значение"
) {

    override fun toString(): String {
        val socioDemographicsStringBuilder = StringBuilder()

        socioDemographicsStringBuilder.append(recheckOnChannelChange)
        socioDemographicsStringBuilder.append(DELIMITER_PARAM)
        socioDemographicsStringBuilder.append(expiryDate)
        socioDemographicsStringBuilder.append(DELIMITER_PARAM)

        // Empty or null properties leave nothing after the second delimiter, e.g.
        // "true|2024-01-01T00:00:00Z|", so the string always has three fields.
        if (rawSocdemProperties != null && rawSocdemProperties.isNotEmpty()) {
            socioDemographicsStringBuilder.append(rawSocdemProperties.joinToString(DELIMITER_LIST_ELEMENT))
        }

        return socioDemographicsStringBuilder.toString()
    }

    /**
     * Возвращает дату протухания соц.дем. параметров в миллисекундах,
     * либо Long.MAX_VALUE, если дату не удалось разобрать.
     */
    fun getExpiryDateTimestamp(): Long {
        val date: Date? = TimeUtils.stringToDate(expiryDate, "yyyy-MM-dd'T'HH:mm:ss'Z'", true)
        // An unparsable date yields Long.MAX_VALUE, so the parameters are treated as never
        // expiring.
        return date?.time ?: Long.MAX_VALUE
    }

    /**
     * Возвращает соц.дем. макросы
     */
    fun getSocdemProperties(): Map<String, String> {
        return if (rawSocdemProperties != null && rawSocdemProperties.isNotEmpty()) {
            try {
                val socioDemographicsHashMap = HashMap<String, String>()

                rawSocdemProperties.forEach {
                    // An item with zero or more than one ";" splits into a size other than two and
                    // is skipped; a later duplicate key overwrites an earlier one.
                    val splitItem = it.split(DELIMITER_MACROS)

                    if (splitItem.size == COUNT_PARAMS) {
                        socioDemographicsHashMap[splitItem[PLACE_PARAM_KEY]] =
                            splitItem[PLACE_PARAM_VALUE]
                    }
                }

                socioDemographicsHashMap
            } catch (e: Exception) {
                Loggi.w(TAG_SOCIO_DEMOGRAPHICS, "socio demographics parse error: ${e.message}")

                emptyMap()
            }
        } else emptyMap()
    }

    companion object {
        private const val TAG_SOCIO_DEMOGRAPHICS: String = "SOCIO_DEMOGRAPHICS" // Тэг для логов

        /**
         * These positions index the fields of the "|"-separated string built by toString: flag,
         * expiry date, then the "/"-joined properties.
         */
        const val PLACE_IS_RECHECK_ON_CHANNEL_CHANGE: Int = 0 // Позиция флага перепроверки при смене канала
        const val PLACE_EXPIRY_TIME: Int = 1 // Позиция срока действия параметров
        const val PLACE_SOCDEM_PARAMS: Int = 2 // Позиция параметров

        private const val COUNT_PARAMS: Int = 2 // Для проверки, что макрос состоит ровно из ключа и значения
        private const val PLACE_PARAM_KEY: Int = 0 // Для идентификации ключа соц.дем. параметров
        private const val PLACE_PARAM_VALUE: Int = 1 // Для идентификации значения соц.дем. параметров
        const val DELIMITER_PARAM: String = "|" // Разделитель параметров соц.дем. макросов
        const val DELIMITER_LIST_ELEMENT: String = "/" // Разделитель элементов списка соц.дем. макросов
        const val DELIMITER_MACROS: String = ";" // Разделитель ключа и значения соц.дем. макроса
        const val DELIMITER_USERS: String = ":" // Разделитель юзеров соц.дем. макросов

        /**
         * Expiry is the current moment, so the default parameters are already due for recheck as
         * soon as they are created.
         */
        fun getDefaultSocioDemographic() = SocioDemographic(
            recheckOnChannelChange = true,
            expiryDate = TimeUtils.dateToStringNotNullable(
                Date(),
                "yyyy-MM-dd'T'HH:mm:ss'Z'",
            ),
            rawSocdemProperties = null
        )
    }
}
