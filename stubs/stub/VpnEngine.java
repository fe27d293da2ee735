package stub;

/**
 * Stand-in for the OpenVPN engine, which can't be had on these machines. It makes no tunnel: it
 * reads the profile's remote line and reports the tunnel up to that host, or refuses a profile
 * without one.
 */
public class VpnEngine {

    private static String host;

    /**
     * @return the host the tunnel is up to, or null when the profile names none
     */
    public static String connect(String profile) {
        for (String line : profile.split("\n")) {
            String[] words = line.trim().split("\\s+");
            if (words.length > 1 && words[0].equals("remote")) {
                return host = words[1];
            }
        }
        return null;
    }

    public static void disconnect() {
        host = null;
    }

    public static String connectedHost() {
        return host;
    }
}
