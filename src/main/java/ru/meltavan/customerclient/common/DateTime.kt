/*
 * Current local time as text in yyyy-MM-ddTHH:mm:ss form, with no zone.
 */
package ru.meltavan.customerclient.common

object DateTime {
    fun NowTStyle(): String = org.joda.time.DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ss")
}
