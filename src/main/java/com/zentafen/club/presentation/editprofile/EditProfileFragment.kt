/*
 * Lets the user edit a profile's nickname, email, avatar and news subscription, and remove the
 * account. Every edit is forwarded to EditProfileViewModel through computeHasChanges, and the
 * fragment mainly renders the streams it observes in initViews. Avatar changes come in through the
 * PhotoSelectionHost launchers. A granted camera permission calls generateTempImage, a
 * tempImageUri result opens the camera, and the picked bitmap comes back through avatarBitmap.
 * Saving and account removal run in the view model, and their Resource results show errors,
 * navigate back or show the removed-account dialog.
 */
package com.zentafen.club.presentation.editprofile

import android.Manifest
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.viewModels
import com.zentafen.club.R
import com.zentafen.club.data.model.User
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.databinding.FragmentEditProfileBinding
import com.zentafen.club.presentation.base.BaseFragment
import nskobfuscated.error.ErrorInfo
import nskobfuscated.error.FieldErrorInfo
import nskobfuscated.extensions.applyInsetsPadding
import nskobfuscated.dialog.loadableResultDialog
import nskobfuscated.extensions.hideKeyboard
import nskobfuscated.extensions.openAppSettings
import nskobfuscated.extensions.showKeyboard
import nskobfuscated.extensions.snackError
import timber.log.Timber
import nskobfuscated.photo.PhotoSelectionHost
import nskobfuscated.photo.PickImageContract
import nskobfuscated.state.Resource
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import nskobfuscated.viewbinding.viewBinding

internal class EditProfileFragment : BaseFragment(R.layout.fragment_edit_profile),
    PhotoSelectionHost {

    private val viewModel: EditProfileViewModel by viewModels()

    private val binding: FragmentEditProfileBinding by viewBinding(BindingFactory())

    /**
     * Kept so that onDestroyView can detach the same watcher instances that initFromArguments
     * attached.
     */
    private var nicknameWatcher: TextWatcher? = null
    private var emailWatcher: TextWatcher? = null

    override val screenName: String = AppScreen.PROFILE_ACCOUNT_DATA.screenName

    override fun getTakePicturesLauncher(): ActivityResultLauncher<Uri> {
        return takePictureLauncher
    }

    /**
     * All launchers are registered in property initializers because the Activity Result API
     * requires registration before the fragment is started.
     */
    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                viewModel.generateTempImage()
            } else {
                // A denial with no rationale to show is treated as a lasting refusal, so the user
                // is sent to the app settings; otherwise nothing happens.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    openAppSettings()
                }
            }
        }

    override fun getCameraPermissionLauncher(): ActivityResultLauncher<String> {
        return cameraPermissionLauncher
    }

    private val takePictureLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            if (success) {
                viewModel.onTempImageCaptured()
            } else {
                Timber.d(Throwable("Image isn't taken"))
            }
        }

    /**
     * The picked URI goes straight to onImageUriSelected without any checks here.
     */
    private val pickImageLauncher =
        registerForActivityResult(PickImageContract()) { uri ->
            viewModel.onImageUriSelected(uri)
        }

    override fun getPickImageLauncher(): ActivityResultLauncher<Unit> {
        return pickImageLauncher
    }

    override fun onAvatarBitmapPicked(bitmap: Bitmap?) {

        // A null bitmap still reaches setAvatarBitmap; only onAvatarSelected is skipped, so the
        // view model hears of a selection only when there is an image.
        if (bitmap != null) {
            viewModel.onAvatarSelected()
        }
        viewModel.setAvatarBitmap(bitmap)
    }

    override fun initViews() {
        val viewModel = viewModel
        bindViewModel(viewModel)

        // The flipper shows loading, error or content from the same Resource; only a Success with
        // non-null data fills the form.
        observe(viewModel.user) { resource ->
            binding.stateViewFlipper.setStateFromResult(resource)

            when (resource) {
                is Resource.Loading -> {}
                is Resource.Error -> {}
                is Resource.Success -> {

                    val user = resource.data
                    if (user != null) {
                        bindUser(user)
                    }
                }
            }
        }

        // A failure is shown on the fields by showError, and a success leaves the screen.
        observe(viewModel.updateEvents) { resource ->
            binding.saveButton.bindResult(resource)
            when (resource) {
                is Resource.Loading -> {}
                is Resource.Error -> showError(resource.error)
                is Resource.Success -> viewModel.navigateBack()
            }
        }

        observe(viewModel.hasChanges) { isEnabled ->
            binding.saveButton.isEnabled = isEnabled
        }

        observe(viewModel.photoSelectionEvents) { resource ->
            when (resource) {
                is Resource.Loading -> {}
                is Resource.Error -> {}
                is Resource.Success -> onPhotoSelectionDialogResult(this, resource.data)
            }
        }

        // Each new avatar is drawn and then passed to computeHasChanges with the current text
        // fields and switch, so a different photo alone can enable saving.
        observe(viewModel.avatarBitmap) { bitmap ->
            binding.avatarView.loadAvatar(image = bitmap)
            saveProfile(bitmap)
        }

        // A successful URI opens the camera at once, which writes its picture to that URI;
        // takePictureLauncher then handles the outcome.
        observe(viewModel.tempImageUri) { resource ->
            when (resource) {
                is Resource.Loading -> {}
                is Resource.Error -> {}
                is Resource.Success -> getTakePicturesLauncher().launch(resource.data)
            }
        }

        // One progress dialog is created per view and reused for every removal result.
        val loadableResultDialog = loadableResultDialog()
        observe(viewModel.removeAccountEvents) { resource ->
            loadableResultDialog.setResult(resource)

            when (resource) {
                is Resource.Loading -> {}
                is Resource.Error -> snackError(resource.error.message)
                is Resource.Success -> showAccountRemovedDialog()
            }
        }
    }

    private fun bindUser(user: User) {
        // Setting these values fires any watcher or listener already attached, and each one
        // recomputes hasChanges.
        with(binding) {
            // An empty name leaves the field's current text as it is instead of clearing it.
            if (!user.name.isNullOrEmpty())
                textInputLayoutEditProfile.setDefaultText(user.name)

            // Once the stored avatar has loaded, its bitmap goes to setPendingAvatar; a null
            // drawable passes null.
            user.image?.let { image ->
                avatarView.loadAvatar(
                    image,
                    onSuccess = { drawable ->
                        viewModel.setPendingAvatar(drawable?.toBitmap())
                    },
                )
            }

            if (user.email != null) {
                // The hint animation is off while prefilling, so the floating label jumps straight
                // to its raised position instead of animating when the screen opens.
                textInputLayoutEmail.setHintAnimationEnabled(false)
                textInputLayoutEmail.setDefaultText(user.email)
                textInputLayoutEmail.setHintAnimationEnabled(true)
            }

            marketingSwitch.isChecked = user.subscribeNews
            // Skips the thumb animation so a prefilled switch already appears in place.
            marketingSwitch.jumpDrawablesToCurrentState()
        }
    }

    // Values that are not passed are taken from the current form state
    private fun saveProfile(
        avatar: Bitmap? = binding.avatarView.getBitmap(),
        nickname: String? = binding.editTextEditProfileNickname.text?.toString(),
        email: String? = binding.editTextEmail.text?.toString(),
        isMarketingSwitch: Boolean = binding.marketingSwitch.isChecked,
    ) {
        viewModel.computeHasChanges(
            avatar,
            nickname,
            email,
            isMarketingSwitch,
        )
    }

    private fun showError(parsedError: ErrorInfo) {

        // Only a FieldErrorInfo is shown on the fields. A nickname error takes precedence, so an
        // email error stays hidden until the nickname is accepted.
        if (parsedError !is FieldErrorInfo) {
            snackError(parsedError.message)
            return
        }

        if (parsedError.nicknameError != null) {
            binding.textInputLayoutEditProfile.setError(parsedError.nicknameError)
        } else if (parsedError.emailError != null) {
            binding.textInputLayoutEmail.setError(parsedError.emailError)
        } else {
            // A FieldErrorInfo without a field error falls back to its general message.
            snackError(parsedError.message)
        }
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        registerFragment(this)
        showKeyboard()

        // Request focus
        binding.editTextEditProfileNickname.requestFocus()
        binding.linearLayoutEditProfile.applyInsetsPadding()

        // Retry reloads the user through onCreateData.
        binding.stateViewFlipper.setRetryMethod { onCreateData() }

        binding.toolbar.setNavigationOnClickListener { viewModel.navigateBack() }

        binding.avatarView.setOnClickListener { viewModel.onAvatarClicked() }
        // Each keystroke recomputes hasChanges with the new nickname.
        binding.editTextEditProfileNickname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                saveProfile(nickname = s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        }.also { nicknameWatcher = it })
        // Returning true consumes every editor action, so only Done does anything and other
        // actions are swallowed.
        binding.editTextEditProfileNickname.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitForm()
            }
            true
        }
        binding.saveButton.setOnClickListener { onSubmitClicked() }

        binding.editTextEmail.addTextChangedListener(
            EmailTextWatcher(binding, this).also { emailWatcher = it },
        )

        // This also fires when EmailTextWatcher unchecks the switch, so clearing the email
        // recomputes hasChanges with the switch off.
        binding.marketingSwitch.setOnCheckedChangeListener { _, isChecked ->
            saveProfile(isMarketingSwitch = isChecked)
        }

        // Removal starts only after the user confirms in this dialog, and its progress arrives
        // through removeAccountEvents.
        binding.removeAccountButton.setOnClickListener { showRemoveAccountDialog() }
    }

    private fun showAccountRemovedDialog() {
        // The dialog is not cancelable, so the only way out is the button, which calls
        // reloadStackAfterRemoveAccount.
        MaterialAlertDialogBuilder(requireContext()).apply {
            setCancelable(false)
            setTitle(getString(R.string.personal_account_removed_dialog_title))
            setMessage(getString(R.string.personal_account_removed_dialog_description))

            setPositiveButton(getString(R.string.personal_account_removed_dialog_button)) { dialog, _ ->
                dialog.dismiss()
                viewModel.reloadStackAfterRemoveAccount()
            }
        }.show()
    }

    private fun showRemoveAccountDialog() {
        // The red positive button style marks the confirming action as destructive.
        MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogTheme_RedPositiveButton).apply {
            setTitle(getString(R.string.personal_account_remove_dialog_title))
            setMessage(getString(R.string.personal_account_remove_dialog_message))

            setPositiveButton(getString(R.string.personal_account_remove_dialog_button)) { it, _ ->
                it.dismiss()
                viewModel.removeAccount()
            }
            setNegativeButton(getString(R.string.cancel)) { it, _ ->
                it.dismiss()
            }
        }.show()
    }

    private fun onSubmitClicked() {
        hideKeyboard()
        submitForm()
    }

    private fun submitForm() {
        hideKeyboard()
        // The view model receives the input layouts themselves, together with the current avatar
        // bitmap and switch state.
        viewModel.submitProfile(
            binding.textInputLayoutEditProfile,
            binding.textInputLayoutEmail,
            binding.avatarView.getBitmap(),
            binding.marketingSwitch.isChecked,
        )
    }

    /**
     * A retry from the photo flow asks for a new temporary image, which again leads through
     * tempImageUri to the camera.
     */
    override fun onRetry() {
        viewModel.generateTempImage()
    }
    override fun onCreateData() {
        viewModel.loadUser()
    }

    override fun showPhotoSelectionDialog(bundle: Bundle) {
        viewModel.showPhotoSelectionDialog(bundle)
    }

    /**
     * The watchers are removed before the super call, so later text changes no longer call
     * saveProfile for a view that is going away.
     */
    override fun onDestroyView() {
        binding.editTextEditProfileNickname.removeTextChangedListener(nicknameWatcher)
        binding.editTextEmail.removeTextChangedListener(emailWatcher)
        super.onDestroyView()
    }

    internal class BindingFactory : (BaseFragment) -> FragmentEditProfileBinding {
        /**
         * requireView throws if no view exists, so the binding can only be used while the fragment
         * has a view.
         */
        override fun invoke(fragment: BaseFragment): FragmentEditProfileBinding {
            return FragmentEditProfileBinding.bind(fragment.requireView())
        }
    }

    /**
     * As a nested class it can call the fragment's private saveProfile.
     */
    class EmailTextWatcher(
        private val binding: FragmentEditProfileBinding,
        private val fragment: EditProfileFragment
    ) :
        TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // A blank email turns the switch off and disables both the switch and the opt-in, so
            // news cannot be chosen without an email. If the switch was on, unchecking it fires
            // the switch listener before the email itself reaches saveProfile.
            if (s.isNullOrBlank()) {
                with(binding) {
                    marketingSwitch.isChecked = false
                    marketingSwitch.isEnabled = false
                    marketingOptIn.isEnabled = false
                }
            } else {
                with(binding) {
                    marketingSwitch.isEnabled = true
                    marketingOptIn.isEnabled = true
                }
            }

            fragment.saveProfile(email = s.toString())
        }

        override fun afterTextChanged(s: Editable?) {}
    }
}
