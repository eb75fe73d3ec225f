/*
 * Holds the two tariff view modes: prices shown or hidden.
 */
package ru.meltavan.customerclient.activitys.main_2

class TarrifRepositoryAdapter {
    enum class TypeOfView { SHOW_PRICE, HIDE_PRICE }
}
