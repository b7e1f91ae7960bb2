/*
 * Moves smart-device data between ApiService and the local DatabaseStorage, with SmartDeviceMapper
 * doing every conversion. The remote calls unpair, delete, list and count devices, and unpair and
 * delete each wrap their key in a request object. The local side saves mapped entities and exposes
 * them as a Flow. Neither side calls the other, so callers fetch with getSmartDeviceList and store
 * with saveSmartDevices themselves.
 */
package com.zentafen.club.domain.repository

import com.zentafen.club.data.db.DatabaseStorage
import com.zentafen.club.data.model.SmartDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import nskobfuscated.mapper.SmartDeviceMapper
import nskobfuscated.api.ApiService
import nskobfuscated.request.DeleteSmartDeviceRequest
import nskobfuscated.request.UnpairSmartDeviceRequest

class  SmartDeviceRepository(
    private val apiService: ApiService,
    private val smartDeviceMapper: SmartDeviceMapper,
    private val databaseStorage: DatabaseStorage
){
    suspend fun unpairSmartDevice(code: String){
        val unpairRequest = UnpairSmartDeviceRequest(code = code)
        apiService.unpairSmartDevice(unpairRequest)
    }

    suspend fun getSmartDeviceList(): List<SmartDevice>{
        val smartDevicesResponse = apiService.getSmartDevices()

        val smartDeviceListResponse = smartDevicesResponse.items

        // Entries whose item is null are dropped before mapping, so the result can be shorter than
        // the response's items.
        return smartDeviceListResponse.mapNotNull {
            it.item
        }.map {
            smartDeviceMapper.toSmartDevice(it)
        }
    }

    suspend fun getSmartDevicesMaxCount(): Int{
        return apiService.getSmartDevicesMaxCount().result
    }

    fun getStoredSmartDevices(): Flow<List<SmartDevice>> =
        databaseStorage.observeDevices().filterNotNull().map {
            smartDeviceMapper.toSmartDevices(it)
        }

    suspend fun deleteSmartDevice(id: String) {
        val deleteRequest = DeleteSmartDeviceRequest(smartDeviceId = id)
        apiService.deleteSmartDevice(deleteRequest)
    }

    suspend fun saveSmartDevices(
        smartDevices: List<SmartDevice>
    ){
        databaseStorage.insertDevice(
            smartDeviceMapper.toEntities(
                smartDevices
            )
        )
    }
}
