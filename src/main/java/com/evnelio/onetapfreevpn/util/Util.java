package com.evnelio.onetapfreevpn.util;

/**
 * The connected server's country name, IP and flag drawable name, for the disconnect summary.
 */
public class Util {
    public static String contName, sip, flage;
}
