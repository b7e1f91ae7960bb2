/*
 * Syncs a record of the running device to the server and to the locally stored device list.
 * execute gets the record from buildNewDevice and does nothing when it matches the stored current
 * entry. Otherwise it uploads the record, then stores the list with same-id entries replaced or
 * the record appended.
 */
package com.zentafen.club.domain.usecase.device

import android.os.Build
import com.zentafen.club.data.model.DeviceOs
import com.zentafen.club.data.model.DeviceType
import com.zentafen.club.data.model.UserDevice
import com.zentafen.club.domain.repository.UserDeviceRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.params.NoParams
import nskobfuscated.repository.AppInfoRepository
import nskobfuscated.repository.ResourcesRepository

class UpdateUserDeviceUseCase(
    private val userDeviceRepository: UserDeviceRepository,
    private val storeUserDevicesUseCase: StoreUserDevicesUseCase,
    private val getStoredUserDevicesUseCase: GetStoredUserDevicesUseCase,
    private val appInfoRepository: AppInfoRepository,
    private val resourcesRepository: ResourcesRepository
) : UseCaseUnary<NoParams, Unit>() {
    override suspend fun execute(params: NoParams) {
        // The list is copied into a mutable list so the append branch below can add to it; a
        // missing list is treated as empty.
        val storedUserDevices = getStoredUserDevicesUseCase.execute(NoParams)
            .userDevices
            .orEmpty()
            .toMutableList()
        val newUserDevice = buildNewDevice(storedUserDevices) ?: return

        // The upload happens before storing, so if it throws, the local list is left unchanged.
        userDeviceRepository.uploadUserDevice(newUserDevice)
        // For example, stored [id 1, id 2] with a new id 1 gives [new, id 2], while a new id 3
        // gives [id 1, id 2, new]. map replaces every entry that shares the id.
        val updatedDevices = storedUserDevices
            .firstOrNull { it.isSameDevice(newUserDevice) }
            ?.let { storedUserDevices.map { item -> if (item.isSameDevice(newUserDevice)) newUserDevice else item } }
            ?: storedUserDevices.apply { add(newUserDevice) }
        storeUserDevicesUseCase.execute(StoreUserDevicesUseCase.Params(updatedDevices))
    }

    // Returns null when the current device is already stored unchanged.
    private fun buildNewDevice(storedUserDevices: List<UserDevice>): UserDevice? {
        val storedCurrent = storedUserDevices
            .firstOrNull { it.isCurrent }
        val deviceId = resourcesRepository.getDeviceId()
        val deviceName = Build.MODEL
        val deviceType = if (appInfoRepository.isTablet()) DeviceType.TABLET else DeviceType.MOBILE
        val deviceModel = Build.DEVICE
        val os = DeviceOs.ANDROID
        val appVersion = appInfoRepository.getAppVersion()
        val newUserDevice = UserDevice(
            id = deviceId,
            name = deviceName,
            type = deviceType,
            model = deviceModel,
            os = os,
            appVersion = appVersion,
            isCurrent = true
        )
        // The check uses ==, so any field that differs by equals, such as the app version, yields
        // a record to upload. A missing stored current entry does too.
        return if (newUserDevice == storedCurrent) null else newUserDevice
    }

    private fun UserDevice.isSameDevice(another: UserDevice) = id == another.id
}
