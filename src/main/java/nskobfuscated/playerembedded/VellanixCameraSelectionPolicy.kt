package nskobfuscated.playerembedded

import com.zentafen.club.data.model.PlayerFeatureRestriction
import com.zentafen.club.data.model.PlayerFeatureRestrictionType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.vellanix.playersdk.policies.Availability
import ru.vellanix.playersdk.policies.CameraSelectionPolicy

/**
 * The phone's camera policy: choosing a camera needs access when the media restricts the
 * multi-camera feature. An access request is reported through [cameraRestrictionChanges].
 */
class VellanixCameraSelectionPolicy(
    featureRestrictions: List<PlayerFeatureRestriction>,
) : CameraSelectionPolicy() {

    private val restricted = featureRestrictions.any { it.name == PlayerFeatureRestrictionType.MULTI_CAM }
    private val accessRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    fun cameraRestrictionChanges(): Flow<Unit> = accessRequests

    override fun availability(): Availability =
        if (restricted) Availability.ACCESS_REQUEST_NEEDED else Availability.AVAILABLE

    override fun requestAccess() {
        accessRequests.tryEmit(Unit)
    }
}
