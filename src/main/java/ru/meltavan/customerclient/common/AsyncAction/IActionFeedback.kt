/*
 * Callback pair for async work: either one result or one exception.
 */
package ru.meltavan.customerclient.common.AsyncAction

interface IActionFeedback<T> {
    fun onResponse(response: T)

    fun onFailure(ex: Exception)
}
