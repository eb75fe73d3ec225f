/*
 * Loyalty card texts and two URL fields, all defaulting to empty strings.
 */
package ru.meltavan.customerclient.classes

class LoyaltyInfo(val head: String = "", val code: String = "", val body: String = "", val urlq: String = "", val urlb: String = "")
