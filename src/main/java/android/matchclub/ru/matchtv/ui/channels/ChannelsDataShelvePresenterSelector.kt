/*
 * Chooses which Leanback card presenter draws a shelve item, based on the item's type string. All
 * five presenters are supplied by the caller and reused for every item.
 */
package android.matchclub.ru.matchtv.ui.channels

import android.matchclub.ru.matchtv.rest.model.shelves.ShelveData
import android.matchclub.ru.matchtv.ui.cards.presenters.channel.ChannelV3Presenter
import android.matchclub.ru.matchtv.ui.cards.presenters.channel.MoreV3Presenter
import android.matchclub.ru.matchtv.ui.cards.presenters.channel.PPVV3Presenter
import android.matchclub.ru.matchtv.ui.cards.presenters.channel.VideoV3Presenter
import android.matchclub.ru.matchtv.ui.cards.presenters.channel.ValvoroV3Presenter

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

class ChannelsDataShelvePresenterSelector(
    private val videoCardPresenter: VideoV3Presenter,
    private val ppvCardPresenter: PPVV3Presenter,
    private val valvoroCardPresenter: ValvoroV3Presenter,
    private val moreCardPresenter: MoreV3Presenter,
    private val channelCardPresenter: ChannelV3Presenter,
) : PresenterSelector() {
    /**
     * For example, type "ppv" returns ppvCardPresenter, while "channel" or any unlisted value
     * falls to channelCardPresenter. An item that is not ShelveData makes the cast throw
     * ClassCastException.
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
