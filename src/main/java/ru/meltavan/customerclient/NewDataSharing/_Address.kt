/*
 * Address text joins the parts that are not null or empty: City "A" with House "1" gives "A, 1".
 */
package ru.meltavan.customerclient.NewDataSharing

class _Address(var City: String? = null, var Street: String? = null, var House: String? = null) {
    override fun toString() = listOf(City, Street, House).filterNot { it.isNullOrEmpty() }.joinToString(", ")
}
