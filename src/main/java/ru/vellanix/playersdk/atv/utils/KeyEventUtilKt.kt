package ru.vellanix.playersdk.atv.utils

import android.view.KeyEvent

/**
 * Установлен флаг того, что KeyEvent является событием типа KeyDown
 */
val KeyEvent.isKeyDownEvent get() = action == KeyEvent.ACTION_DOWN

/**
 * Установлен флаг того, что KeyEvent является событием типа KeyUp
 */
val KeyEvent.isKeyUpEvent get() = action == KeyEvent.ACTION_UP

/**
 * Установлен признак уникальности события, и оно не является результатом длительного нажатия на определенную клавишу
 */
val KeyEvent.isUniqueEvent get() = repeatCount == 0

/**
 * Установлен признак того, что KeyEvent является событием типа KeyDown и он не является результатом длительного нажатия на определенную клавишу
 */
val KeyEvent.isUniqueKeyDownEvent get() = isKeyDownEvent && isUniqueEvent
