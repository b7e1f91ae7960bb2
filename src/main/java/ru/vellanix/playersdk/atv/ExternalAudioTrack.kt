package ru.vellanix.playersdk.atv

/**
 * Звуковой трек, подключённый самостоятельно, не найденный на уровне Exo Player.
 *
 * @param track объект трека, использующийся в качестве идентификатора после выбора трека.
 */
class ExternalAudioTrack(
  title: String,
  val track: Any
) : AudioTrack(
  title = title
)
