/*
 * The device key is read from preferences. On first use it is generated as a random UUID and
 * saved, so it stays the same afterwards.
 */
package ru.meltavan.customerclient.classes

import android.content.Context
import ru.meltavan.customerclient.common.SystemManagers.Prefs
import java.util.UUID

class DeviceInfo(context: Context) {
    @JvmField
    val DeviceKey = Prefs.getString("DEVICE_KEY").ifEmpty { UUID.randomUUID().toString().also { Prefs.setString("DEVICE_KEY", it) } }
}
