/*
 * Describes a game-role event: its kind (Type), the role, the server, a VIP level string and a
 * currency balance. isComplete is the only check here. It needs both nested objects to be present,
 * and it needs non-empty values for the role name and for the server name, cp_name, id and cp_id.
 * Role and Server are plain holders with public fields.
 */
package com.obratix.android.uo.model;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class UserExtData {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Type dataType;// 数据类型。角色进入游戏，角色创建，角色升级，退出。
    public Role roleInfo;// 角色信息
    public Server serverInfo;// 服务器信息
    public String vipLevel;// vip等级
    public int balance;// 角色当前游戏币余额

    public UserExtData(Type dataType, Role roleInfo, Server serverInfo, String vipLevel, int balance) {
        this.dataType = dataType;
        this.roleInfo = roleInfo;
        this.serverInfo = serverInfo;
        this.vipLevel = vipLevel;
        this.balance = balance;
    }

    public UserExtData(Type dataType, Role roleInfo, Server serverInfo) {
        // Delegates with vipLevel "v1" and balance 0.
        this(dataType,roleInfo,serverInfo,"v1",0);
    }

    // 角色进入游戏，角色创建，角色升级，退出
    public enum Type {
        EnterServer, CreateRole, Exit, LevelUp;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public boolean isComplete() {
        // When the proxy reports isSupported, its boolean replaces the checks below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2771, new Class[0], Boolean.TYPE);
        if (result.isSupported)
            return ((Boolean) result.result).booleanValue();

        // A missing role or server makes the data incomplete whatever the string fields hold.
        if (roleInfo == null || serverInfo == null) return false;
        // TextUtils.isEmpty treats null and "" alike, so for example a server with id "" fails.
        // The role's id and level are primitives and are not checked, so a role with id 0 passes
        // as long as its name is set.
        if (TextUtils.isEmpty(roleInfo.name) || TextUtils.isEmpty(serverInfo.name) || TextUtils.isEmpty(serverInfo.cp_name) || TextUtils.isEmpty(serverInfo.id) || TextUtils.isEmpty(serverInfo.cp_id))
            return false;
        return true;
    }

    public static class Server {
        public String cp_id;
        public String cp_name;
        public String id;
        public String name;

        /**
         * The parameter order is serverId, serverName, cp_id, cp_name, which differs from the
         * order the fields are declared in. Arguments must follow the parameters, not the field
         * order.
         */
        public Server(String serverId, String serverName, String cp_id, String cp_name) {
            this.cp_id = cp_id;
            this.cp_name = cp_name;
            this.id = serverId;
            this.name = serverName;
        }
    }

    public static class Role {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String partyName;//所属公会,帮派,队,帮等
        /**
         * roleType and the three Long counters start as "" and 0L. partyName, roleCreateTime and
         * roleLevelupTime start as null.
         */
        public String roleType = "";//角色的职业,兵种或类别
        /**
         * These are boxed Longs, so their setters accept null, which replaces the 0L default.
         */
        public Long powerNum = 0L;//角色的战斗力
        public Long gameVipLevel = 0L;//游戏VIP等级
        public Long gameMoney = 0L;//玩家游戏货币如：宝玉、元宝、硬币
        public String roleCreateTime;//玩家的角色创建时间
        public String roleLevelupTime;//玩家的角色最后升级时间
        public long id;// 角色代码
        public String name;// 角色名称
        public int level;

        /**
         * Sets only id, name and level. The other fields keep their initial values until their
         * setters run.
         */
        public Role(long roleId, String roleName, int roleGrade) {
            this.id = roleId;
            this.name = roleName;
            this.level = roleGrade;
        }

        public String getPartyName() {
            return partyName;
        }

        public void setPartyName(String partyName) {
            this.partyName = partyName;
        }

        public String getRoleType() {
            return roleType;
        }

        public void setRoleType(String roleType) {
            this.roleType = roleType;
        }

        public Long getPowerNum() {
            return powerNum;
        }

        public void setPowerNum(Long powerNum) {
            this.powerNum = powerNum;
        }

        public Long getGameVipLevel() {
            return gameVipLevel;
        }

        public void setGameVipLevel(Long gameVipLevel) {
            this.gameVipLevel = gameVipLevel;
        }

        public Long getGameMoney() {
            return gameMoney;
        }

        public void setGameMoney(Long gameMoney) {
            this.gameMoney = gameMoney;
        }
    }
}
