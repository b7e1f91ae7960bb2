package android.matchclub.ru.matchtv.ui.channels

import android.matchclub.ru.matchtv.rest.model.shelves.ShelveData
import android.matchclub.ru.matchtv.ui.cards.presenters.channel.ChannelV3Presenter
import android.matchclub.ru.matchtv.ui.cards.presenters.channel.MoreV3Presenter
import android.matchclub.ru.matchtv.ui.cards.presenters.channel.PPVV3Presenter
import android.matchclub.ru.matchtv.ui.cards.presenters.channel.VideoV3Presenter
import android.matchclub.ru.matchtv.ui.cards.presenters.channel.ValvoroV3Presenter

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

class ChannelsShelvePresenterSelector(
    private val videoCardPresenter: VideoV3Presenter,
    private val ppvCardPresenter: PPVV3Presenter,
    private val valvoroCardPresenter: ValvoroV3Presenter,
    private val moreCardPresenter: MoreV3Presenter,
    private val channelCardPresenter: ChannelV3Presenter,
) : PresenterSelector() {
    /**
     * Same mapping as ChannelsDataShelvePresenterSelector: type "video", "ppv", "valvoro" and
     * "more" get their own cards, and every other value, including an unexpected one, uses the
     * channel card. The cast throws for items that are not ShelveData.
     */
    override fun getPresenter(item: Any): Presenter {
        return when ((item as ShelveData).type) {
            "video" -> videoCardPresenter
            "ppv" -> ppvCardPresenter
            "valvoro" -> valvoroCardPresenter
            "more" -> moreCardPresenter
            else -> channelCardPresenter
        }
    }
}
