/*
 * Shared tariff view mode. It is HIDE_PRICE until MainActivity receives a cost.
 */
package ru.meltavan.customerclient.activitys.main_2.fragments

import ru.meltavan.customerclient.activitys.main_2.TarrifRepositoryAdapter

object MenuOptionsFragment {
    @JvmStatic
    fun getInstance() = this

    @JvmField
    var tariiffsTypeOfView = TarrifRepositoryAdapter.TypeOfView.HIDE_PRICE
}
