/*
 * Shows one child of a ViewFlipper according to a loading, error or data state, with the loading
 * and error pages inflated from layouts chosen by attributes or by defaults. The constructor adds
 * the loading page at index 0 and the error page at index 1, so content declared in XML, which is
 * added after construction, follows them. Callers pass a Resource to setStateFromResult, which
 * maps it to a State and flips to that state's child through applyState; for errors it also fills
 * the error texts. Views inside the two pages are looked up lazily and may be recoloured in init.
 */
package com.zentafen.club.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.zentafen.club.R
import nskobfuscated.error.ErrorInfo
import nskobfuscated.error.NoNetworkError
import nskobfuscated.extensions.getThemeColor
import androidx.core.view.updatePadding
import nskobfuscated.state.Resource

class StateViewFlipper(
    context: Context,
    attrs: AttributeSet?
) : ViewFlipper(context, attrs) {

    /**
     * Each lookup runs once, on first access, against the errorView or loadingView held at that
     * moment; the title, description, code and spinner may be null when a custom layout lacks
     * those ids.
     */
    private val buttonError by lazy { findButtonError() }
    private val loadingSpinner by lazy { findLoadingSpinner() }
    private val textViewErrorTitle by lazy { findTextViewErrorTitle() }
    private val textViewErrorDescription by lazy { findTextViewErrorDescription() }
    private val textViewErrorCode by lazy { findTextViewErrorCode() }

    // States listed here are ignored by applyState
    private val _states: MutableList<State> = mutableListOf()

    /**
     * Only applyState changes this; it starts as LOADING, which matches the ViewFlipper's default
     * first child at index 0.
     */
    var state: State = State.LOADING
        private set

    /**
     * When this property is true, error and loading state content is placed at the top,
     * centered horizontally, and the loading container gets a top padding.
     * Otherwise, these states are centered in the whole StateViewFlipper.
     */
    var collapseStatesToTop: Boolean = false
        set(value) {
            field = value
            // This rewrites gravity and padding on the already inflated pages, so loadingView and
            // errorView must exist; the init block sets this only after both are inflated.
            applyCollapseLayout(value)
        }

    private lateinit var loadingView: View
    private lateinit var errorView: View
    val isLoading: Boolean get() = state == State.LOADING
    val isData: Boolean get() = state == State.DATA

    init {
        val inflater = LayoutInflater.from(context)
        // Reads the loading and error layout resources from attrs and falls back to the default
        // layouts.
        val layoutIdsFromAttrs = StateLayoutIds(context, attrs)

        // The page is inflated without attaching and then added explicitly, so it lands at child
        // index 0 and matches State.LOADING.
        loadingView = inflater.inflate(
            layoutIdsFromAttrs.loadingLayoutId,
            this, false
        ).also { view -> addView(view) }
        // It is added second, at index 1, which matches State.ERROR.
        errorView = inflater.inflate(
            layoutIdsFromAttrs.errorLayoutId,
            this, false
        ).also { view -> addView(view) }
        // The styleable is read again here rather than inside StateLayoutIds because assigning
        // collapseStatesToTop needs both pages to be inflated already.
        val applyDarkStyle = attrs?.let { attrs ->
            context.obtainStyledAttributes(attrs, R.styleable.StateViewFlipper).run {
                collapseStatesToTop = getBoolean(0, false)
                val appliedDarkStyle =
                    getBoolean(3, false)
                recycle()
                appliedDarkStyle
            }
        } ?: false
        // Without attrs, or with the flag off, the inflated layouts keep their own colours.
        when {
            applyDarkStyle -> {
                loadingSpinner?.setIndicatorColor(context.getThemeColor(R.attr.iconWhite))
                textViewErrorDescription?.setTextColor(context.getThemeColor(android.R.attr.textColorSecondary))
                textViewErrorCode?.setTextColor(context.getThemeColor(android.R.attr.textColorSecondary))
                textViewErrorTitle?.setTextColor(context.getThemeColor(R.attr.textWhite))
            }
        }
    }

    /**
     * Set a 'retry' method that is called when the error button
     * is clicked in default error state
     */
    fun setRetryMethod(retry: () -> Unit) {
        // Replaces any earlier listener; the button is looked up from the error view on first use.
        buttonError.setOnClickListener {
            retry.invoke()
        }
    }

    /**
     * Sets a bottom padding of [collapsingHeight] on the error button
     * and the loading spinner.
     */
    fun setupWithCollapsingAppBar(collapsingHeight: Int) {
        buttonError.updatePadding(bottom = collapsingHeight)
        loadingSpinner?.updatePadding(bottom = collapsingHeight)
    }

    /**
     * Swaps the error page in place at index 1, then calls applyState so the displayed child
     * matches state again after the child list changed.
     */
    fun setErrorView(@LayoutRes layout: Int) {
        removeView(errorView)
        errorView = LayoutInflater.from(context).inflate(layout, this, false)
        // the error view always sits right after the loading view
        addView(errorView, 1)
        applyState(state)
    }

    /**
     * Does the same swap for the loading page and reinserts it at index 0.
     */
    fun setLoadingView(@LayoutRes layout: Int) {
        removeView(loadingView)
        loadingView = LayoutInflater.from(context).inflate(layout, this, false)
        addView(loadingView, 0)
        applyState(state)
    }

    fun setMinHeightForError(minHeight: Int) {
        errorView.minimumHeight = minHeight
    }

    fun setMinHeightForLoading(minHeight: Int) {
        loadingView.minimumHeight = minHeight
    }

    /**
     * Loading flips to the spinner, PaymentResultTypes to the data child, and Empty to the error
     * page filled from its error.
     */
    fun <T> setStateFromResult(loadableResult: Resource<T>) {
        when (loadableResult) {
            is Resource.Loading ->
                showLoading()

            is Resource.PaymentResultTypes ->
                showData()

            is Resource.Empty ->
                setStateError(loadableResult.error)
        }
    }

    /**
     * The page flips before its texts are filled; if ERROR is listed in _states, the flip is
     * skipped but the texts are still written.
     */
    private fun setStateError(err: ErrorInfo) {
        applyState(State.ERROR)
        when (err) {
            is NoNetworkError ->
                showNoNetworkError()

            else -> {
                setGeneralError(err)
            }
        }
    }

    private fun showData() {
        applyState(State.DATA)
    }

    private fun showLoading() {
        applyState(State.LOADING)
    }

    /**
     * The code line is hidden because this case shows fixed strings and no code.
     */
    private fun showNoNetworkError() {
        textViewErrorTitle?.setText(R.string.error_no_network_title)
        textViewErrorDescription?.setText(R.string.error_no_network_description)
        textViewErrorCode?.isVisible = false
    }

    /**
     * An error with code 404 yields the error_code string formatted with 404. The code line is
     * shown again in case a no-network error hid it.
     */
    private fun setGeneralError(err: ErrorInfo) {
        textViewErrorTitle?.setText(R.string.error_something_wrong_title)
        textViewErrorDescription?.text = err.description
        textViewErrorCode?.setText(context.getString(R.string.error_code, err.code))
        textViewErrorCode?.isVisible = true
    }

    /**
     * Does nothing for states in _states. Otherwise it updates state and displayedChild when
     * either is out of step: next = ERROR sets displayedChild to 1, and a second ERROR call
     * changes nothing.
     */
    private fun applyState(next: State) {
        if (containsState(next)) return
        if (state != next || displayedChild != next.displayedChild) {
            state = next
            displayedChild = next.displayedChild
        }
    }

    private fun findTextViewErrorTitle(): TextView? {
        return errorView.findViewById(R.id.textViewErrorTitle)
    }

    private fun findTextViewErrorDescription(): TextView? {
        return errorView.findViewById(R.id.textViewErrorDescription)
    }

    private fun findTextViewErrorCode(): TextView? {
        return errorView.findViewById(R.id.textViewErrorCode)
    }

    private fun findButtonError(): Button {
        return errorView.findViewById(R.id.buttonError)
    }

    private fun findLoadingSpinner(): CircularProgressIndicator? {
        return loadingView.findViewById(R.id.progress)
    }

    /**
     * Collapsed, both containers are centered horizontally at the top and the loading container
     * gets margin_24 top padding; expanded, both are fully centered with zero top padding. The
     * casts require each container's parent to give it FrameLayout.LayoutParams, and containers
     * missing from a custom layout are skipped.
     */
    private fun applyCollapseLayout(collapse: Boolean) {
        errorView.findViewById<ViewGroup>(R.id.errorContainer)
            ?.let { container ->
                (container.layoutParams as FrameLayout.LayoutParams).gravity =
                    if (collapse) Gravity.CENTER_HORIZONTAL else Gravity.CENTER
            }
        loadingView.findViewById<ViewGroup>(R.id.loadingContainer)
            ?.let { container ->
                (container.layoutParams as FrameLayout.LayoutParams).gravity =
                    if (collapse) Gravity.CENTER_HORIZONTAL else Gravity.CENTER
                container.updatePadding(
                    top = if (collapse) resources.getDimensionPixelSize(R.dimen.margin_24) else 0
                )
            }
    }

    private fun containsState(state: State): Boolean {
        return state in _states
    }

    /**
     * Each displayedChild is the ViewFlipper child index that the state shows, so the order set up
     * in init, setErrorView and setLoadingView must stay loading, error, data.
     */
    enum class State(val displayedChild: Int) {
        LOADING(0),
        ERROR(1),
        DATA(2),
        CUSTOM(3);
    }

    private class StateLayoutIds(context: Context, attrs: AttributeSet?) {

        @LayoutRes
        val loadingLayoutId: Int

        @LayoutRes
        val errorLayoutId: Int

        init {
            if (attrs != null) {
                val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.StateViewFlipper)
                // getResourceId returns -1 when the attribute is absent, which selects the default
                // layout.
                loadingLayoutId = styledAttrs.getResourceId(
                    2,
                    -1
                )
                    .let { if (it == -1) DEFAULT_LOADING_LAYOUT else it }
                errorLayoutId = styledAttrs.getResourceId(1, -1)
                    .let { if (it == -1) DEFAULT_ERROR_LAYOUT else it }
                styledAttrs.recycle()
            } else {
                loadingLayoutId = DEFAULT_LOADING_LAYOUT
                errorLayoutId = DEFAULT_ERROR_LAYOUT
            }
        }

        private companion object {

            val DEFAULT_LOADING_LAYOUT = R.layout.view_state_loading
            val DEFAULT_ERROR_LAYOUT = R.layout.view_state_error

        }

    }

}
