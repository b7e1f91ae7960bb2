/*
 * A device's operating system: iOS, Android or Huawei.
 */
package com.zentafen.club.data.model

enum class DeviceOs { IOS, ANDROID, HUAWEI }
