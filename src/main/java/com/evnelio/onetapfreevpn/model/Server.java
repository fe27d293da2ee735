/*
 * Holds one server row as immutable fields, carried unchanged from the CSV parse through the
 * database and into the activities. Because it is Serializable, ServersListActivity can pass it as
 * an intent extra that ServerActivity reads back.
 */
package com.evnelio.onetapfreevpn.model;

import java.io.Serializable;

/**
 * One VPN server of the public list, with its OpenVPN profile decoded.
 */
public class Server implements Serializable {

    private final String hostName;
    private final String ip;
    private final long score;
    /**
     * Ping stays as the text read from the list or the database, while score and speed are parsed
     * to long.
     */
    private final String ping;
    private final long speed;
    private final String countryLong;
    private final String countryShort;
    /**
     * The decoded profile text that is given to the engine on connect.
     */
    private final String configData;

    public Server(String hostName, String ip, long score, String ping, long speed, String countryLong, String countryShort, String configData) {
        this.hostName = hostName;
        this.ip = ip;
        this.score = score;
        this.ping = ping;
        this.speed = speed;
        this.countryLong = countryLong;
        this.countryShort = countryShort;
        this.configData = configData;
    }

    public String getHostName() {
        return hostName;
    }

    public String getIp() {
        return ip;
    }

    public long getScore() {
        return score;
    }

    public String getPing() {
        return ping;
    }

    public long getSpeed() {
        return speed;
    }

    public String getCountryLong() {
        return countryLong;
    }

    public String getCountryShort() {
        return countryShort;
    }

    public String getConfigData() {
        return configData;
    }
}
