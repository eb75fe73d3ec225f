/*
 * Singleton holding the signed-in user, replaced after the server fetch.
 */
package ru.meltavan.customerclient.NewDataSharing.Collections

import ru.meltavan.customerclient.NewDataSharing._User

object Collections {
    @JvmStatic
    fun me() = this

    var user = _User()
}
