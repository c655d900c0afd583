package fr.brarator.library.utils;

/**
 * Holds the web service session of the signed-in user: the PHPSESSID and SRVID cookies of the
 * login reply ("PHPSESSID=v;" and "SRVID=v;") and the identity id that the tenant URLs use.
 */
public class BraratorManager {

    /**
     * Made on first use; it lives as long as the process.
     */
    private static BraratorManager INSTANCE;

    private String phpSessId;
    private String serverId;
    private String identityId;

    public static BraratorManager getInstance() {
        if (INSTANCE == null)
            INSTANCE = new BraratorManager();
        return INSTANCE;
    }

    /**
     * Keeps the session of a login reply; false when the reply set no session cookie.
     */
    public boolean authenticate(String phpSessId, String userId, String identityId) {
        // A null session changes nothing: the previous session and identity are kept.
        if (phpSessId == null)
            return false;
        this.phpSessId = phpSessId;
        this.identityId = identityId;
        return true;
    }

    public String getIdentityId() {
        return identityId;
    }

    public String getPhpSessId() {
        return phpSessId;
    }

    public String getServerId() {
        return serverId;
    }

    /**
     * Set apart from authenticate, so a login does not change it.
     */
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
