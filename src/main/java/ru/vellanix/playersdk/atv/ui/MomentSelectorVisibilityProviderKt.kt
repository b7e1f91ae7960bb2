package ru.vellanix.playersdk.atv.ui
