package app.payment

import android.content.Context
import androidx.annotation.StringRes

/**
 * Функция-помощник для создания Resource-сообщения.
 */
fun fromResource(@StringRes resId: Int): UiMessage.Resource =
    UiMessage.Resource(resId, emptyList())

/**
 * Главная функция-преобразователь.
 */
fun UiMessage.resolveText(context: Context): String = when (this) {
    is UiMessage.Text -> text.toString()

    is UiMessage.Resource -> {
        // Without args the string is loaded unformatted, so a literal percent sign in the resource
        // needs no escaping here.
        if (args.isEmpty()) {
            // Простой случай: просто загружаем строку, если нет аргументов
            context.getString(resId)
        } else {
            // Сложный случай: нужно форматировать строку с аргументами
            val formattedArgs = args.map { arg ->
                // Каждый аргумент может быть либо UiMessage (рекурсивно разрешаем), либо простым объектом
                if (arg is UiMessage) arg.resolveText(context) else arg
            }.toTypedArray()

            // getString с аргументами работает как String.format()
            context.getString(resId, *formattedArgs)
        }
    }
}
