/*
 * Holds one immutable snapshot of a game role, built in a single constructor call and read through
 * getters.
 */
package fusion.lm.means.proxy;

/**
 * Role data from the game. dataType tells the moment, e.g. 2 create role, 3 enter game, 4 level up.
 */
public class FusionUserExtraData {
    /**
     * Every field is final, so a change of level or server needs a new instance.
     */
    private final int dataType;
    private final String roleId;
    private final String roleName;
    private final int roleLevel;
    /**
     * A long, so it can hold a millisecond time; the unit is whatever the caller passes.
     */
    private final long roleCreateTime;
    private final String serverId;
    private final String serverName;

    /**
     * Values are stored as given with no checks, so null strings and zero or negative levels reach
     * readers unchanged.
     */
    public FusionUserExtraData(int dataType, String roleId, String roleName, int roleLevel, long roleCreateTime, String serverId, String serverName) {
        this.dataType = dataType;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.roleCreateTime = roleCreateTime;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public int getDataType() {
        return dataType;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}
