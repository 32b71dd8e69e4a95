/*
 * Runs the chat-rating screen inside a MotionLayout header. Clicks become ChatRatingEvent values
 * passed to viewModel.interpret. render(state) updates the icons, agent label and character
 * counter, and moves the MotionLayout to the constraint set that matches currentStep. reactTo
 * handles one-off events: attaching the transition listener, showing a discard dialog, and
 * finishing, which detaches listeners and posts the result to eventFlow. The transition listener
 * closes the loop by sending RatingSelected once the selected state is reached. A shared
 * pendingCount lets the layout and scroll listeners keep the chat list at its bottom while the
 * header animates, until the user drags.
 */
package com.melvinia.beacon.internal.presentation.ui.chat.rating

import android.app.Activity
import android.content.res.ColorStateList
import android.os.Parcelable
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.TransitionAdapter
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import bindings.RatingBinding
import com.melvinia.beacon.internal.presentation.extensions.formatName
import com.melvinia.beacon.internal.presentation.ui.chat.ChatPresenter
import com.melvinia.beacon.ui.R
import com.melvinia.common.coroutines.EventFlow
import com.melvinia.common.mvi.MviView
import com.melvinia.common.mvi.MviViewModel
import customization.ButtonStyle
import customization.ChatRatingStrings
import di.KoinHolder
import helpers.fadeIn
import helpers.fadeOut
import helpers.hideAnimated
import helpers.hideKeyboard
import helpers.isKeyboardShown
import helpers.setFocusListener
import helpers.showKeyboard
import helpers.style
import java.util.concurrent.atomic.AtomicInteger
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.StringQualifier
import timber.log.Timber

/**
 * containerView must contain every view that RatingBinding binds. chatView is only used to mute
 * its input when rating starts.
 */
internal class ChatRatingView(
    val containerView: MotionLayout,
    private val chatView: ChatPresenter
) : MviView, KoinComponent {

    companion object {
        @JvmField
        val stateChatEndedRate = R.id.hs_beacon_chat_header_cs_chat_ended_rate
        @JvmField
        val stateRateOnRatingSelected = R.id.hs_beacon_chat_header_cs_rate_chat_on_rating_selected
        @JvmField
        val stateRateOnAddFeedback = R.id.hs_beacon_chat_header_cs_rate_chat_on_add_feedback
        @JvmField
        val stateRateOnAddFeedbackLandscape =
            R.id.hs_beacon_chat_header_cs_rate_chat_on_add_feedback_landscape
        @JvmField
        val stateRateOnSkipRating = R.id.hs_beacon_chat_header_cs_rate_chat_on_skip_rating
        @JvmField
        val stateRateOnRatingSent = R.id.hs_beacon_chat_header_cs_rate_chat_on_rating_sent
        @JvmField
        val transitionRateChat = R.id.transition_chat_header_rate_chat
        @JvmField
        val transitionRateChatAddFeedback = R.id.transition_chat_header_rate_chat_add_feedback
    }

    private val binding = RatingBinding.bind(containerView)
    /**
     * The ViewModel is resolved lazily from Koin under the "CV_CHAT_RATING" qualifier, through the
     * container returned by getKoin().
     */
    override val viewModel: MviViewModel by inject(StringQualifier("CV_CHAT_RATING"))
    private val textProvider: ChatRatingStrings by inject()
    /**
     * Receives one RatingResult when a RatingFinished event arrives.
     */
    val eventFlow = EventFlow<RatingResult>()

    /**
     * Added by ObserveTransitions and the OBSERVE_TRANSITIONS step, and removed on RatingFinished.
     */
    private val transitionListener = object : TransitionAdapter() {

        override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
            // The edit field stays visible only when the transition leaves an add-feedback state
            // while the keyboard is up. In every other case it fades out and its cursor resets to
            // position 0.
            if (!isKeyboardVisible() || (startId != stateRateOnAddFeedback && startId != stateRateOnAddFeedbackLandscape)) {
                binding.ratingFeedbackEditMode.fadeOut()
                binding.ratingFeedbackEditMode.setSelection(0)
            }
        }

        override fun onTransitionCompleted(p0: MotionLayout?, currentId: Int) {
            // -1 is MotionLayout's unset id, so there is no state to sync.
            if (currentId == -1) return

            // The feedback transition and the edit field are enabled only in the two add-feedback
            // states. Reaching any other state disables both.
            val addFeedbackState =
                currentId == stateRateOnAddFeedback || currentId == stateRateOnAddFeedbackLandscape
            containerView.getTransition(transitionRateChatAddFeedback).isEnabled =
                addFeedbackState
            binding.ratingFeedbackEditMode.isEnabled = addFeedbackState

            when (currentId) {
                stateRateOnAddFeedback -> {
                    // In portrait the keyboard show/hide pair is skipped if the keyboard is
                    // already up. The landscape branch below always runs it.
                    if (isKeyboardVisible()) return
                    binding.ratingFeedbackEditMode.showKeyboard()
                    binding.ratingFeedbackEditMode.hideKeyboard()
                }
                stateRateOnAddFeedbackLandscape -> {
                    binding.ratingFeedbackEditMode.showKeyboard()
                    binding.ratingFeedbackEditMode.hideKeyboard()
                }
                stateRateOnRatingSelected -> {
                    // Reaching this state, which render requests for RATING_SELECTED, reports back
                    // to the ViewModel.
                    viewModel.interpret(ChatRatingEvent.RatingSelected)
                }
            }
        }
    }

    /**
     * Adds or removes the layout-change and scroll listeners of the chat list.
     */
    private fun toggleRecyclerListeners(enable: Boolean) = with(binding.chatRecyclerView) {
        // Called with true by the OBSERVE_TRANSITIONS step, and with false by ADD_FEEDBACK and by
        // RatingFinished.
        if (enable) {
            addOnLayoutChangeListener(layoutChangeListener)
            addOnScrollListener(scrollListener)
        } else {
            removeOnLayoutChangeListener(layoutChangeListener)
            removeOnScrollListener(scrollListener)
        }
    }

    // Layout changes whose posted scroll has not run yet
    private val pendingCount = AtomicInteger(0)
    /**
     * Each layout change raises the count and posts a runnable, and only the runnable that brings
     * the count to zero scrolls. Example: three layouts in one frame give a count of 3. The
     * runnables lower it to 2, 1 and 0, and only the third scrolls.
     */
    private val layoutChangeListener by lazy {
        View.OnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            with(view) {
                pendingCount.getAndIncrement()

                post {
                    // Already zeroed by a drag: this runnable is stale and skips.
                    if (pendingCount.get() == 0) return@post
                    pendingCount.getAndDecrement()

                    if (pendingCount.get() == 0) {
                        Timber.d(bottom.toString())
                        // Asks for a scroll of the whole content range minus scrollY, far enough
                        // to land at the end of the list.
                        scrollBy(0, binding.chatRecyclerView.computeVerticalScrollRange() - scrollY)
                    }
                }
            }
        }
    }
    private val scrollListener by lazy {
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // A user drag zeroes the count. Runnables still pending then find it at zero and
                // skip their scroll, so the drag is not overridden.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) pendingCount.set(0)
            }
        }
    }

    init {
        // Local delegate, used only to style the two buttons below.
        val buttonStyle: ButtonStyle by inject()

        (containerView.context as? Activity)?.let {
            // Only logs keyboard changes, and only when the context is an Activity.
            KeyboardVisibilityEvent.setEventListener(it) { isOpen ->
                Timber.d(
                    """
                    |Keyboard State: ${if (isOpen) "Visible" else "Not Visible"}
                """.trimMargin()
                )
            }
        }

        // Each text comes from resolve with a resource id, an optional custom string and an
        // English literal. The skip button reads its resource directly, with no custom override.
        // Both feedback fields get the same hint.
        textProvider.run {
            binding.ratingFeedback.hint = resolve(
                R.string.hs_beacon_chat_rating_comments_placeholder,
                customStrings.chatRatingCommentsPlaceholder,
                "Any additional feedback?"
            )
            binding.ratingFeedbackEditMode.hint = resolve(
                R.string.hs_beacon_chat_rating_comments_placeholder,
                customStrings.chatRatingCommentsPlaceholder,
                "Any additional feedback?"
            )
            binding.skipRatingButton.text =
                resources.getString(R.string.hs_beacon_chat_rating_button_skip)
            binding.submitRatingButton.text =
                resolve(R.string.hs_beacon_chat_rating_button, customStrings.chatRatingButton, "Submit")

            binding.chatEndedCallout.run {
                heading.text = resolve(
                    R.string.hs_beacon_chat_end_chat_header_success,
                    customStrings.chatEndCalloutHeading,
                    "All done!"
                )
                description.text = resolve(
                    R.string.hs_beacon_chat_end_chat_description_success,
                    customStrings.chatEndCalloutMessage,
                    "A copy of this conversation will land in your inbox shortly"
                )
                returnHomeButton.text = resolve(
                    R.string.hs_beacon_chat_end_call_out_link,
                    customStrings.chatEndCalloutLink,
                    "Return home"
                )
            }

            binding.submitRatingButton.style(buttonStyle)
            binding.chatEndedCallout.returnHomeButton.style(buttonStyle)
        }

        // Each button only reports its option. The on/off icons change later, in render.
        binding.ratingPositive.setOnClickListener {
            viewModel.interpret(ChatRatingEvent.RatingOptionSelected(RatingState.RatingOption.POSITIVE))
        }

        binding.ratingNeutral.setOnClickListener {
            viewModel.interpret(ChatRatingEvent.RatingOptionSelected(RatingState.RatingOption.NEUTRAL))
        }

        binding.ratingNegative.setOnClickListener {
            viewModel.interpret(ChatRatingEvent.RatingOptionSelected(RatingState.RatingOption.NEGATIVE))
        }

        binding.ratingFeedback.run {
            // Stays disabled until the RATING_SELECTED step enables it.
            isEnabled = false
            // Sends whatever text the field holds at the moment of the click.
            setOnClickListener { viewModel.interpret(ChatRatingEvent.FeedbackEntered(text)) }
        }

        binding.ratingFeedbackEditMode.run {
            setOnClickListener {
                // Acts only while the keyboard is visible and the view sits in the portrait
                // add-feedback state. It then switches to the landscape variant and runs the
                // keyboard show/hide pair.
                if (!isKeyboardVisible()) return@setOnClickListener

                if (containerView.currentState == stateRateOnAddFeedback) {
                    containerView.transitionToState(stateRateOnAddFeedbackLandscape)
                    showKeyboard()
                    hideKeyboard()
                }
            }
        }

        binding.skipRatingButton.setOnClickListener {
            viewModel.interpret(ChatRatingEvent.SkipRatingSelected)
        }

        binding.submitRatingButton.setOnClickListener {
            // The three isSelected flags and the feedback text are read at click time and passed
            // as they stand.
            viewModel.interpret(
                ChatRatingEvent.SubmitRatingSelected(
                    binding.ratingPositive.isSelected,
                    binding.ratingNeutral.isSelected,
                    binding.ratingNegative.isSelected,
                    binding.ratingFeedback.text
                )
            )
        }

        binding.chatEndedCallout.returnHomeButton.setOnClickListener {
            viewModel.interpret(ChatRatingEvent.FinishRatingSelected)
        }

        // Keeps the latest messages in view while the feedback field has focus
        binding.ratingFeedbackEditMode.setFocusListener { hasFocus ->
            if (!hasFocus) return@setFocusListener

            // Scrolls by the full content range, which is enough to reach the end from any
            // position.
            binding.chatRecyclerView.smoothScrollBy(
                0,
                binding.chatRecyclerView.computeVerticalScrollRange()
            )
        }
    }

    /**
     * All inject() lookups in this class go through KoinHolder's container.
     */
    override fun getKoin(): Koin = KoinHolder.koin()

    /**
     * Returns false whenever the context is not an Activity.
     */
    private fun isKeyboardVisible(): Boolean {
        return (containerView.context as? Activity)?.let {
            isKeyboardShown(it)
        } ?: false
    }

    override fun reactTo(event: Any) {
        // Any event that is not a RatingEvent makes the cast throw ClassCastException.
        when (val ratingEvent = event as RatingEvent) {
            is RatingEvent.ObserveTransitions -> {
                Timber.tag("RatingMotion").d("observeTransitionChanges")
                // Only attaches the transition listener, unlike the OBSERVE_TRANSITIONS step,
                // which also starts the animation.
                containerView.addTransitionListener(transitionListener)
            }
            is RatingEvent.DiscardChangesRequested -> {
                // Only the positive button reaches the ViewModel, with DiscardChangesConfirmed.
                // The negative button just dismisses the dialog.
                AlertDialog.Builder(containerView.context)
                    .setTitle(R.string.hs_beacon_chat_rating_discard_changes_message)
                    .setPositiveButton(R.string.hs_beacon_chat_rating_discard_changes_button_positive) { _, _ ->
                        viewModel.interpret(ChatRatingEvent.DiscardChangesConfirmed)
                    }
                    .setNegativeButton(R.string.hs_beacon_chat_rating_discard_changes_button_negative) { _, _ -> }
                    .show()
            }
            is RatingEvent.RatingFinished -> {
                // Listeners are detached before the result is posted, so no callback fires on this
                // view afterwards.
                containerView.removeTransitionListener(transitionListener)
                toggleRecyclerListeners(false)
                eventFlow.post(ratingEvent.result)
            }
        }
    }

    override fun render(state: Parcelable) = with(state as RatingState) {
        // Local copy of the binding, so the name does not resolve to a member of RatingState
        // inside with(state).
        val binding = binding

        // A null option leaves the icons unchanged. Each option shows its own icon "on" and the
        // other two "off".
        ratingOptionSelected?.run {
            when (ratingOptionSelected) {
                RatingState.RatingOption.POSITIVE -> {
                    binding.ratingPositive.setImageResource(R.drawable.hs_beacon_ic_rating_positive_on)
                    binding.ratingNeutral.setImageResource(R.drawable.hs_beacon_ic_rating_neutral_off)
                    binding.ratingNegative.setImageResource(R.drawable.hs_beacon_ic_rating_negative_off)
                }
                RatingState.RatingOption.NEUTRAL -> {
                    binding.ratingPositive.setImageResource(R.drawable.hs_beacon_ic_rating_positive_off)
                    binding.ratingNeutral.setImageResource(R.drawable.hs_beacon_ic_rating_neutral_on)
                    binding.ratingNegative.setImageResource(R.drawable.hs_beacon_ic_rating_negative_off)
                }
                RatingState.RatingOption.NEGATIVE -> {
                    binding.ratingPositive.setImageResource(R.drawable.hs_beacon_ic_rating_positive_off)
                    binding.ratingNeutral.setImageResource(R.drawable.hs_beacon_ic_rating_neutral_off)
                    binding.ratingNegative.setImageResource(R.drawable.hs_beacon_ic_rating_negative_on)
                }
            }
        } // end ratingOptionSelected

        // A null agentInfo leaves the avatar and label unchanged.
        agentInfo?.run {
            binding.agentAvatar.renderAvatarOrInitials(
                avatarUrl,
                initials
            )

            // A null or blank name is replaced with the resource string for a missing agent name.
            val agentName = if (name.isNullOrBlank()) {
                textProvider.resources.getString(R.string.hs_beacon_chat_agent_name_if_missing)
            } else {
                name
            }
            // formatName is applied to both the custom label and the literal fallback, so the
            // agent name replaces the {{ name }} placeholder.
            val label = textProvider.customStrings.chatRatingLabel.formatName(agentName)
            binding.ratingLabel.text = textProvider.resolve(
                R.string.hs_beacon_chat_rating_label,
                label,
                "How was your chat with {{ name }}?".formatName(agentName)
            )
        } // end agentInfo

        binding.submitRatingButton.isEnabled = submitIsEnabled

        val counter = binding.ratingFeedbackCounter
        // The counter shows remainingCharacters. counterColor is a color resource id, turned into
        // a tint list.
        counter.text = remainingCharacters.toString()
        counter.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(counter.context, counterColor))
        if (showCounter) {
            // Fades in only from INVISIBLE, so repeated renders do not restart the animation.
            // Hiding uses makeInvisible, which keeps the counter's layout space.
            if (counter.visibility == View.INVISIBLE) {
                counter.fadeIn()
            }
        } else {
            counter.hideAnimated(makeInvisible = true)
        }

        when (currentStep) {
            RatingState.CurrentStep.NONE -> Unit
            // Startup order: attach the listeners and mute chat input, jump to the chat-ended
            // state, then select transitionRateChat and animate to its end.
            RatingState.CurrentStep.OBSERVE_TRANSITIONS -> {
                Timber.tag("RatingMotion").d("observeTransitionChanges")
                containerView.addTransitionListener(transitionListener)
                toggleRecyclerListeners(true)
                chatView.muteInput()
                containerView.transitionToState(stateChatEndedRate)
                containerView.setTransition(transitionRateChat)
                containerView.transitionToEnd()
            }
            RatingState.CurrentStep.ADD_FEEDBACK -> {
                // The scroll-follow listeners stop before feedback entry. The feedback transition
                // is enabled here because the listener enables it only after an add-feedback state
                // is reached.
                toggleRecyclerListeners(false)
                containerView.getTransition(transitionRateChatAddFeedback).isEnabled = true
                containerView.transitionToState(stateRateOnAddFeedback)
            }
            RatingState.CurrentStep.SKIP_RATING -> {
                containerView.transitionToState(stateRateOnSkipRating)
            }
            RatingState.CurrentStep.RATING_SUBMITTED -> {
                containerView.transitionToState(stateRateOnRatingSent)
            }
            RatingState.CurrentStep.RATING_SELECTED -> {
                // The field is enabled before the transition. On completion the listener sends
                // RatingSelected.
                binding.ratingFeedback.isEnabled = true
                containerView.transitionToState(stateRateOnRatingSelected)
            }
        }
    }
}
