/*
 * User and owner with dispatcher phones, parsed from the user reply.
 */
package ru.meltavan.customerclient.NewDataSharing

class _User(var owner: _Owner = _Owner())

class _Owner(var dispacherPhones: List<String> = ArrayList())
