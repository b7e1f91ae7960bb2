package ru.welsavia.channelone.tv1player.util

import kotlin.math.roundToInt

/** Вспомогательный класс для расчёт соотношения сторон по размерам разрешения с**/
class AspectRatioUtil {
    companion object {

        /**
         *  Высчитывает соотношение сторон на основе высоты и ширины медиа-контента
         */
        fun getAspectRatio(height: Int, width: Int): Double {
            val aspectRatio: Int = if (height > width) {
                (height.toDouble() / width.toDouble() * 100.0).roundToInt()
            } else {
                (width.toDouble() / height.toDouble() * 100.0).roundToInt()
            }

            return aspectRatio.toDouble() / 100.0
        }
    }
}
