/*
 * Singleton holding the current Road, which routing failures clear.
 */
package ru.meltavan.customerclient.NewDataSharing.Collections

import ru.meltavan.customerclient.classes.GeoLocation.road.Road

object AdressesStore {
    @JvmStatic
    fun getInstance() = this

    var road: Road? = null
}
