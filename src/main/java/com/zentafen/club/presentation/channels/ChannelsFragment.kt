/*
 * Builds the broadcast screen: a toolbar with avatar and notification buttons, a two-week calendar
 * ribbon, and a tab strip of channels over a pager that shows one list page per channel.
 * ChannelsViewModel is started in onCreateData, and initViews observes its LiveData: avatar,
 * channels, reminder results and bottom-sheet info. Each time a channel list arrives, showChannels
 * rebuilds the pager adapter and the tab mediator. Tab, date and sheet actions are sent back to
 * the view model. onDestroyView releases the mediator, the tab listeners and the adapter before
 * the view goes away.
 */
package com.zentafen.club.presentation.channels

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.navArgs
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zentafen.club.R
import com.zentafen.club.data.model.BottomSheetInfo
import com.zentafen.club.data.model.Channel
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.pluginframework.ReselectBottomMenuPlugin
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.channels.shows.TvShowsListFragment
import com.zentafen.club.presentation.channels.valvoro.ValvoroChannelsListFragment
import com.zentafen.club.presentation.confirmbottomsheet.ConfirmBottomSheetDialogFragment
import com.zentafen.club.presentation.views.CalendarRibbonView
import com.zentafen.club.presentation.views.CustomTabLayout
import com.zentafen.club.presentation.views.bindTabItem
import java.time.LocalDateTime
import nskobfuscated.bottomsheet.BottomSheetTextHelper
import nskobfuscated.databinding.FragmentChannelsBinding
import nskobfuscated.extensions.equalsValue
import nskobfuscated.extensions.loadImage
import nskobfuscated.extensions.applyInsetsPadding
import nskobfuscated.extensions.setChildFragmentResultListener
import nskobfuscated.extensions.snackError
import nskobfuscated.extensions.snack
import com.bumptech.glide.request.RequestOptions
import nskobfuscated.common.TeamsPagerAdapter
import nskobfuscated.viewmodel.FragmentFactoryProducer
import nskobfuscated.navigation.ChannelsNavArgs
import nskobfuscated.reminders.TelecastReminder
import nskobfuscated.state.Resource
import nskobfuscated.tracking.AnalyticsTracker
import nskobfuscated.viewbinding.viewBinding

class ChannelsFragment : BaseFragment(R.layout.fragment_channels) {

    override val isParentEnabled get() = true

    private val binding: FragmentChannelsBinding by viewBinding(FragmentChannelsBinding::bind)

    /**
     * The view model lives in the activity's ViewModelStore, not this fragment's, so
     * selectedChannelId and selectedDate survive when this fragment's view is destroyed and
     * recreated.
     */
    private val viewModel: ChannelsViewModel by createViewModelLazy(
        ChannelsViewModel::class,
        { requireActivity().viewModelStore },
        factoryProducer = FragmentFactoryProducer(this)
    )

    private val navArgs: ChannelsNavArgs by navArgs()

    private var tabLayoutMediator: TabLayoutMediator? = null

    private var shouldRefresh = false

    override fun initPlugins() {
        super.initPlugins()
        // Reselecting the current bottom menu item expands the app bar.
        addPlugin(ReselectBottomMenuPlugin { expandAppBar() })
        addPlugin(analyticsTracker)
    }

    override val isAnalyticsEnabled: Boolean
        get() = shouldRefresh


    /**
     * The tracker reads the analytics source through a lambda, so it gets the view model's value
     * at the moment it asks, not at construction.
     */
    private val analyticsTracker: AnalyticsTracker by lazy {
        AnalyticsTracker(this) { viewModel.getAnalyticsSource() }
    }

    override val screenName = AppScreen.BROADCAST.screenName

    override fun onCreateData() {
        viewModel.apply {
            loadChannels()
            subscribeToUpdates()
            clearReminderResult()
            loadAvatar()
            retry()
            setInitialChannel(navArgs.channelId)
        }
    }

    override fun initViews() {
        bindViewModel(viewModel)

        observeLiveData(viewModel.calendarVisible) { isVisible ->
            binding.calendarRibbonView.isVisible = isVisible
        }

        // Loading and Empty leave the current avatar as it is; the thumbnail URL is preferred over
        // the original, and a null user or image gives a null URL.
        observeLiveData(viewModel.avatar) { resource ->
            when (resource) {
                is Resource.Loading, is Resource.Empty -> return@observeLiveData

                is Resource.PaymentResultTypes -> {
                    val user = resource.getDataOrNull()

                    val avatar = user?.image

                    binding.toolbar.imageButtonAvatar.loadImage(
                        url = avatar?.thumbUrl ?: avatar?.originalUrl,
                        placeholder = R.drawable.ic_avatar_placeholder,
                        requestOptions = RequestOptions.circleCropTransform()
                    )
                }
            }
        }

        // The state flipper is updated for every result before branching. Data rebuilds the pages;
        // Empty hides both the tab strip and the calendar ribbon.
        observeLiveData(viewModel.channels) { resource ->
            binding.stateViewFlipper.setStateFromResult(resource)
            when (resource) {
                is Resource.Loading -> Unit
                is Resource.Empty -> Unit
                is Resource.PaymentResultTypes -> showChannels(resource.data)
            }

            when (resource) {
                is Resource.Loading -> {}

                is Resource.Empty -> {
                    resource.getDataOrNull()
                    binding.apply {
                        customTabLayout.isVisible = false
                        calendarRibbonView.isVisible = false
                    }
                }

                is Resource.PaymentResultTypes -> Unit
            }
        }

        observeLiveData(viewModel.reminders) { result ->
            handleReminderResult(viewModel, result)
        }

        observeLiveData(viewModel.bottomSheetInfo) { info ->
            showInfoBottomSheet(info)
        }
    }

    private fun handleReminderResult(
        viewModel: ChannelsViewModel,
        result: TelecastReminder.Result
    ) {
        when (result) {
            is TelecastReminder.Result.Toggled -> {
                // Only a Toggled result is cleared here; an Error result is shown without
                // clearing.
                viewModel.clearReminderResult()
                val message = if (result.isSubscribed) {
                    getString(R.string.reminders_telecast_snackbar_subscribe)
                } else {
                    getString(R.string.reminders_telecast_snackbar_unsubscribe)
                }
                snack(message)
            }

            is TelecastReminder.Result.Error -> {
                snackError(result.message)
            }
        }
    }

    /**
     * The link goes into the sheet's bundle under "arg_link"; the listener registered under
     * INFO_BOTTOM_SHEET_REQUEST_KEY reads it back from the result under the same key. The tag lets
     * onStart find the sheet.
     */
    private fun showInfoBottomSheet(info: BottomSheetInfo) {
        val title = info.title
        val description = info.description
        val actionText = BottomSheetTextHelper.format(info, context)
        val link = info.button?.link

        val fragment = ConfirmBottomSheetDialogFragment.newInstance(
            bundleOf("arg_link" to link),
            title,
            description,
            actionText,
            null,
            INFO_BOTTOM_SHEET_REQUEST_KEY
        )

        fragment.show(childFragmentManager, INFO_BOTTOM_SHEET_TAG)
    }

    override fun initFromArguments(savedInstanceState: Bundle?) = with(binding) {
        applyInsetsPadding(coordinatorLayoutChannels)
        toolbar.apply {
            imageButtonAvatar.setOnClickListener { viewModel.onProfileClick() }
            buttonNotifications.setOnClickListener {
                viewModel.onNotificationsClick(screenName)
            }
            imageButtonNotifications.isVisible = false
        }
        customTabLayout.setOnTabSelectedListener {
            // The tab's position, not a channel id, is passed on; positions match the order of the
            // list last given to showChannels.
            viewModel.onTabSelected(it.position)
        }
        setupCalendarRibbon()
        stateViewFlipper.setRetryMethod { viewModel.retry() }

        // Both listeners are set on the parent fragment manager, so results come from outside this
        // fragment. A missing "is_auth_success_key" reads as false, so the auth result is then
        // ignored.
        setFragmentResultListener("should_show_app_review") { _, _ ->
            activity?.let { viewModel.showAppReview(it) }
        }

        setFragmentResultListener("auth_result_request_code") { _, args ->
            if (args.getBoolean("is_auth_success_key")) {
                viewModel.onAuthSuccess()
            }
        }

        // Only a confirmed result that carries a link, while the fragment still has a context,
        // opens the link. For example, confirming with no link, or cancelling, both report a
        // dismissal.
        setChildFragmentResultListener(INFO_BOTTOM_SHEET_REQUEST_KEY) { _, args ->
            val result = args.getBoolean("result_key")
            if (result) {
                val link = args.getString("arg_link")
                if (context != null && link != null) {
                    viewModel.onBottomSheetLink(link)
                } else {
                    viewModel.onBottomSheetDismissed()
                }
            } else {
                viewModel.onBottomSheetDismissed()
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // If no fragment with the sheet tag is in the child manager at start, the view model is
        // told the sheet is dismissed, even if it was never shown.
        val sheet = childFragmentManager.findFragmentByTag(INFO_BOTTOM_SHEET_TAG)

        if (sheet == null) {
            viewModel.onBottomSheetDismissed()
        }
    }

    private fun expandAppBar() {
        binding.appBarLayout.setExpanded(true)
    }


    private fun showChannels(channels: List<Channel>) = with(binding) {
        // This is -1 when no channel is a valvoro, so no position matches and every page becomes a
        // shows list.
        val valvoroPosition = channels.indexOfFirst { it.isValvoro }
        // The old mediator is detached before the adapter is replaced, so it stops tracking the
        // old adapter before the new one is set.
        tabLayoutMediator?.detach()

        viewPagerChannels.adapter = TeamsPagerAdapter(
            fragment = this@ChannelsFragment,
            size = channels.size
        ) { position ->
            createChannelPage(valvoroPosition, channels, position)
        }

        customTabLayout.isVisible = true

        // The channel to open is chosen in this order: the view model's selection, then the
        // navigation argument, then the first page. For example, a selection of -1 with a
        // navigation argument of 12 scrolls to channel 12.
        val channelIdToScroll = if (viewModel.selectedChannelId >= 0) {
            viewModel.selectedChannelId
        } else {
            navArgs.channelId
        }

        if (channelIdToScroll >= 0) {
            // If the id is not in the current list, scrollToChannel returns null without
            // scrolling, and the pager is not reset to page 0.
            scrollToChannel(channelIdToScroll)
        } else {
            viewPagerChannels.setCurrentItem(0, false)
        }

        // The first flag rebuilds the tabs when the adapter's data changes. The second flag makes
        // a tab click jump to its page without smooth scrolling.
        tabLayoutMediator = TabLayoutMediator(
            customTabLayout.tabLayout,
            viewPagerChannels,
            true,
            false
        ) { tab, position -> configureTab(channels, tab, position) }.also { it.attach() }

        // Ribbon visibility is applied again from the current calendarVisible value, since an
        // earlier Empty result may have hidden it.
        calendarRibbonView.isVisible =
            equalsValue(viewModel.calendarVisible.value, true)
    }

    /**
     * Only the position found by indexOfFirst gets the valvoro page; every other position gets a
     * shows list for that channel's id.
     */
    private fun createChannelPage(
        valvoroPosition: Int,
        channels: List<Channel>,
        position: Int
    ): Fragment = if (position == valvoroPosition) {
        ValvoroChannelsListFragment.newInstance()
    } else {
        TvShowsListFragment.newInstance(channels[position].id)
    }

    private fun configureTab(channels: List<Channel>, tab: TabLayout.Tab, position: Int) {
        val channel = channels[position]
        bindTabItem(
            tab = tab,
            item = CustomTabLayout.TabInfo(
                title = channel.title,
                imageUrl = channel.imageUrl
            )
        )
    }

    private fun scrollToChannel(channelId: Int): OneShotPreDrawListener? {
        val binding = binding

        // The index is looked up in the view model's current channels value, not in the list
        // passed to showChannels. A missing id gives -1, which takeIf turns into a null return.
        val index = viewModel.channels.value?.data?.indexOfFirst { it.id == channelId }
            ?.takeIf { it >= 0 } ?: return null

        val viewPager = binding.viewPagerChannels

        // The page change waits for the next pre-draw, so the pager is laid out with its new
        // adapter before it jumps.
        return viewPager.doOnPreDraw {
            binding.viewPagerChannels.setCurrentItem(index, false)
        }
    }

    private fun setupCalendarRibbon() {
        // Until 6 a.m. the previous day is treated as the current one
        val todayDateTime = LocalDateTime.now().run {
            if (hour < 6) minusDays(1) else this
        }
        val startDate = todayDateTime.toLocalDate().minusDays(7)
        // 0..14 gives 15 dates, from seven days before the adjusted today to seven days after.
        // With today as the 9th, that is the 2nd through the 16th, with the 9th flagged as today.
        val dates = (0..14).map { daysOffset ->
            val date = startDate.plusDays(daysOffset.toLong())
            val isToday = date == todayDateTime.toLocalDate()
            CalendarRibbonView.DateItem(date, isToday)
        }

        val calendarRibbonView = binding.calendarRibbonView
        calendarRibbonView.setDates(dates)

        // A date already held by the view model wins, so the selection survives view recreation.
        val initialDate = viewModel.selectedDate.value ?: todayDateTime.toLocalDate()
        calendarRibbonView.selectedDate = initialDate

        calendarRibbonView.setOnDateSelectedListener { date ->
            viewModel.selectDate(date)
        }

        // Today is selected and scrolled to only on the first setup, when the view model has no
        // date yet.
        if (viewModel.selectedDate.value == null) {
            viewModel.selectDate(todayDateTime.toLocalDate())
            calendarRibbonView.scrollToSelectedDate()
        }
    }

    override fun onDestroyView() {
        // Listeners, the mediator and the adapter are released before super.onDestroyView, while
        // the binding can still reach the views.
        binding.customTabLayout.detachTabListeners()
        tabLayoutMediator?.detach()
        tabLayoutMediator = null

        binding.viewPagerChannels.adapter = null

        super.onDestroyView()
    }

    companion object {

        /**
         * The tag is used to show the sheet and to look it up in onStart. The request key links
         * the sheet's result to the child result listener.
         */
        private const val INFO_BOTTOM_SHEET_TAG = "tag_bottom_sheet_info"
        private const val INFO_BOTTOM_SHEET_REQUEST_KEY = "req_info_bottom_sheet"
    }
}
