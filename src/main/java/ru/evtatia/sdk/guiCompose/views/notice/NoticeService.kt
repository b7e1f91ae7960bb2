package ru.evtatia.sdk.guiCompose.views.notice

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarResult
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Сервис, необходимый для отображения [Snackbar] на экране, с помощью [SnackbarHostState].
 */
class NoticeService(
    private val snackbarHostState: SnackbarHostState,
    private val scope: CoroutineScope
) {

    /**
     * Holds only the most recent display; null until the first notice.
     */
    private var job: Job? = null

    val typeState = mutableStateOf(Notice.Type.NORMAL)

    /**
     * Показывает уведомление [text] для [Notice.Type.ALERT].
     *
     * @param text текст сообщения
     * @param action действие на кнопке
     * @param onClick обработчик нажатия на кнопку
     */
    fun showAlert(text: String, action: String? = null, onClick: (() -> Unit)? = null) {
        showNoticeWithType(Notice.Type.ALERT, text, action, onClick)
    }

    private fun showNoticeWithType(type: Notice.Type, text: String, action: String?, onClick: (() -> Unit)?) {
        // Cancelling the previous job stops its onClick from firing for an older notice that is
        // replaced; only the latest notice's action can run.
        job?.cancel()
        // The type is set before launch, so the host can style the snackbar by the new type as
        // soon as it appears.
        typeState.value = type
        job = scope.launch {
            // Без действия уведомление скрывается само, с действием - висит до реакции пользователя
            val duration = if (action.isNullOrEmpty()) SnackbarDuration.Long else SnackbarDuration.Indefinite
            val result = snackbarHostState.showSnackbar(
                message = text,
                actionLabel = action,
                duration = duration
            )
            // Dismissal or timeout gives SnackbarResult.Dismissed, so onClick runs only when the
            // action button is pressed.
            if (result == SnackbarResult.ActionPerformed) {
                onClick?.invoke()
            }
        }
    }

    fun showNotice(notice: Notice) {
        showNoticeWithType(notice.type, notice.text, notice.action, notice.onClick)
    }
}
