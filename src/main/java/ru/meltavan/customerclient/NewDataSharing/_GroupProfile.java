/*
 * Plain fields that Gson fills from the group_profile server reply.
 */
package ru.meltavan.customerclient.NewDataSharing;

public class _GroupProfile {
    public String GroupName, Email, OfficialName, Inn, Ogrn;
    public _Address Address, OfficialAddress;
}
