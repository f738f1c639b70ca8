package com.calvalio.base.model;

/**
 * The code of a pay-server reply and, when the server sends the request elsewhere, the backup
 * server list to send it to.
 */
public class CodeModel {
    public String code;
    public String backup_server;
}
