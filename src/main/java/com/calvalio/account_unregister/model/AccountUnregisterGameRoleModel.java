package com.calvalio.account_unregister.model;

/**
 * One game role of the account, as the game lists them in the role information it gives the
 * unregister flow (a JSON array of these).
 */
public class AccountUnregisterGameRoleModel {
    public String role_name;
    public String server_name;
    public String level;
    public String time;
}
