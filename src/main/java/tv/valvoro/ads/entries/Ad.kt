package tv.valvoro.ads.entries

import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlay
import ru.valvoro.ctc_android_adsdk.nsk.NskSettings

/**
 * Sealed, so a when over Ad can be exhaustive across Nsk, Vast and Yandex; every subclass has a
 * private constructor and is built only through its Builder.
 */
sealed class Ad {

    /**
     * googleAdId stays null unless setGoogleAdId is called; isDebugEnvironment defaults to false.
     */
    class Nsk private constructor(
        val nskSettings: NskSettings,
        val isDebugEnvironment: Boolean,
        val googleAdId: String?,
    ) : Ad() {

        class Builder(private val nskSettings: NskSettings) {
            private var isDebugEnvironment: Boolean = false
            private var googleAdId: String? = null

            fun setIsDebugEnvironment(isDebugEnvironment: Boolean): Builder = apply { this.isDebugEnvironment = isDebugEnvironment }

            fun setGoogleAdId(googleAdId: String): Builder = apply { this.googleAdId = googleAdId }

            fun build(): Nsk = Nsk(nskSettings, isDebugEnvironment, googleAdId)
        }
    }

    /**
     * Objects, so positions compare by identity and carry no data.
     */
    sealed class Position {
        object Preroll : Position()
        object Midroll : Position()
        object Pauseroll : Position()
    }

    /**
     * Данные для инжекта одного рекламного VAST адсплота
     *
     * @param vastUrl VAST-тег
     * @param vastWrapperLimit Ограничение количества рекурсивного цикла VAST-тегов
     * @param isSoftwareRender Нужно ли рендерить рекламу программно
     * @param isUseMultiVast Использовать ли мульти-VAST
     * @param isMidrollSkippable Можно ли пропустить мидролл
     * @param isAdGoToWarningEnabled Показывать ли предупреждение, когда пользователь переходит по ссылке на рекламируемый ресурс
     * @param userAgent UserAgent, который будет использоваться для проигрывания рекламы
     * @param allowedAdvertDomains Список разрешённых доменов рекламируемого ресурса
     * @param vastViewOverlayProducer Произвольный оверлей, который можно нарисовать поверх просмотра рекламы
     * @param adConfirmation Обработчик диалога подтверждения перехода по ссылке
     * @param onURLClick Обработчик нажатий на рекламируемый ресурс
     * @param creativeQuality Максимальный битрейт, ширина и высота рекламы
     * @param googleAdId рекламный идентификатор Google
     */
    class Vast private constructor(
        val vastUrl: String,
        val vastWrapperLimit: Int? = null,
        val isSoftwareRender: Boolean = false,
        val isUseMultiVast: Boolean = false,
        val isMidrollSkippable: Boolean = true,
        val isAdGoToWarningEnabled: Boolean = true,
        val userAgent: String = "",
        val allowedAdvertDomains: List<String> = listOf(),
        val vastViewOverlayProducer: (() -> VastViewOverlay)? = null,
        val onURLClick: (String) -> Unit = {},
        val adConfirmation: (((Boolean) -> Unit) -> Unit)? = null,
        val creativeQuality: CreativeQuality = CreativeQuality(),
        val googleAdId: String?,
    ) : Ad() {

        /**
         * @param vastUrl VAST-тег.
         */
        class Builder(private val vastUrl: String) {
            /**
             * These defaults duplicate the Vast constructor defaults; build passes every field
             * explicitly, so a default changed only in the constructor never takes effect through
             * the Builder.
             */
            private var adConfirmation: (((Boolean) -> Unit) -> Unit)? = null
            private var googleAdId: String? = null
            private var isSoftwareRender: Boolean = false
            private var isUseMultiVast: Boolean = false
            private var vastViewOverlayProducer: (() -> VastViewOverlay)? = null
            /**
             * Null means no limit was set on the builder; it is passed through to Vast as null.
             */
            private var vastWrapperLimit: Int? = null
            /**
             * Midrolls are skippable and the go-to warning is shown unless the caller turns them
             * off.
             */
            private var isMidrollSkippable: Boolean = true
            private var isAdGoToWarningEnabled: Boolean = true
            /**
             * An empty user agent is the default when setUserAgent is never called.
             */
            private var userAgent: String = ""
            private var allowedAdvertDomains: List<String> = listOf()
            /**
             * The default click handler does nothing, so clicks are dropped unless a handler is
             * set.
             */
            private var onURLClick: (String) -> Unit = {}
            private var creativeQuality = CreativeQuality()

            /**
             * Задать максимальный битрейт, ширину и высоту рекламы
             *
             * @param bitrate Битрейт
             * @param width Ширина
             * @param height Высота
             * @return Builder
             */
            fun setMaxCreativeQuality(
                bitrate: Int? = null,
                width: Int? = null,
                height: Int? = null,
            ) = apply {
                // Argument order differs from this method's: CreativeQuality takes width, height,
                // bitrate, while the method takes bitrate first. Any value left null stays
                // unlimited only as far as CreativeQuality treats null that way.
                creativeQuality = CreativeQuality(width, height, bitrate)
            }

            /**
             * Можно ли пропустить мидролл
             *
             * @param isMidrollSkippable
             * Можно ли пропустить рекламу
             * @return Builder
             */
            fun setIsAdSkippable(isMidrollSkippable: Boolean) = apply {
                // The setter name says "Ad" but it only sets the midroll flag.
                this.isMidrollSkippable = isMidrollSkippable
            }

            /**
             * Нужно ли показывать предупреждение о переходе на рекламируемый ресурс
             *
             * @param isAdGoToWarningEnabled
             * Показывать ли диалог подтверждения перехода по ссылке на рекламируемый ресурс
             * @return Builder
             */
            fun setIsAdGoToWarningEnabled(isAdGoToWarningEnabled: Boolean) = apply {
                this.isAdGoToWarningEnabled = isAdGoToWarningEnabled
            }

            /**
             * Нужно ли рендерить рекламу программно
             *
             * @param isSoftwareRender
             * Использовать ли программный рендеринг
             * @return Builder
             */
            fun setIsSoftwareRender(isSoftwareRender: Boolean) = apply {
                this.isSoftwareRender = isSoftwareRender
            }

            /**
             * Использовать ли мульти-VAST
             *
             * @param isUseMultiVast
             * Использовать ли мульти-VAST
             * @return Builder
             */
            fun setIsUseMultiVast(isUseMultiVast: Boolean) = apply {
                this.isUseMultiVast = isUseMultiVast
            }

            /**
             * UserAgent будет использоваться для проигрывания рекламы
             *
             * @param userAgent
             * User-Agent
             * @return Builder
             */
            fun setUserAgent(userAgent: String) = apply {
                this.userAgent = userAgent
            }

            /**
             * Список разрешённых доменов рекламируемого ресурса
             *
             * @param allowedAdvertDomains
             * Список разрешенных доменов для перехода по ссылке
             * @return Builder
             */
            fun setAllowedAdvertDomains(allowedAdvertDomains: List<String>) = apply {
                // The list is stored by reference, not copied; later changes by the caller to a
                // mutable list are visible to the built Vast.
                this.allowedAdvertDomains = allowedAdvertDomains
            }

            /**
             * Произвольный оверлей, который можно нарисовать поверх просмотра рекламы
             *
             * @param vastViewOverlayProducer
             * Создается Overlay, который можно отрисовать поверх проигрывателя VAST контента
             * @return Builder
             */
            fun setOverlayProducer(vastViewOverlayProducer: (() -> VastViewOverlay)) = apply {
                this.vastViewOverlayProducer = vastViewOverlayProducer
            }

            /**
             * Обработчик перехода на рекламируемый ресурс
             *
             * @param onURLClick
             * Обработчик перехода по ссылке
             * @return Builder
             */
            fun setUrlClickHandler(onURLClick: (String) -> Unit) = apply {
                this.onURLClick = onURLClick
            }

            /**
             * Обработчик диалога подтверждения перехода по ссылке
             *
             * @param adConfirmation
             * Обработчик подтверждения перехода по ссылке
             * @return Builder
             */
            fun setAdConfirmation(adConfirmation: (((Boolean) -> Unit) -> Unit)) = apply {
                // The handler receives a callback and must call it with true or false to report
                // the user's choice.
                this.adConfirmation = adConfirmation
            }

            /**
             * Ограничение количества рекурсивного цикла VAST-тегов
             *
             * @param vastWrapperLimit ограничение количества рекурсивного цикла VAST-тегов
             * @return Builder
             */
            fun setVastWrapperNestingLimit(vastWrapperLimit: Int) = apply {
                this.vastWrapperLimit = vastWrapperLimit
            }

            fun setGoogleAdId(googleAdId: String) = apply {
                this.googleAdId = googleAdId
            }

            /**
             * Сборка в [Vast]
             *
             * @return [Vast]
             */
            fun build(): Vast {
                // Arguments are positional and must match the Vast constructor order exactly;
                // several neighbours share a type (four Booleans in a row), so a swap would still
                // compile but silently change behaviour.
                return Vast(
                    vastUrl, vastWrapperLimit, isSoftwareRender, isUseMultiVast, isMidrollSkippable, isAdGoToWarningEnabled,
                    userAgent, allowedAdvertDomains, vastViewOverlayProducer, onURLClick, adConfirmation, creativeQuality, googleAdId
                )
            }
        }
    }

    /**
     * The category may be null; mustaches defaults to an empty map.
     */
    class Yandex private constructor(
        val yandexAdsNetworkPageId: String,
        val yandexAdsNetworkCategory: String?,
        val mustaches: Map<String, String> = mapOf(),
    ) : Ad() {

        class Builder(
            private val yandexAdsNetworkPageId: String,
            private val yandexAdsNetworkCategory: String?,
            private val mustaches: Map<String, String> = mapOf(),
        ) {
            /**
             * No validation: an empty page id is accepted as is.
             */
            fun build(): Yandex {
                return Yandex(yandexAdsNetworkPageId, yandexAdsNetworkCategory, mustaches)
            }
        }
    }
}
