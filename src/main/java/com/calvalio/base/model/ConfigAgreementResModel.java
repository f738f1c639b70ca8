package com.calvalio.base.model;

/**
 * The agreement part of the SDK config: how the game is run, the agreement and its version, the
 * update and privacy tips, and the game's own terms and privacy links.
 */
public class ConfigAgreementResModel extends BaseResModel {
    public String cooperation_mode;
    public String agreement_switch;
    public String agreement_version;
    public String agreement_link;
    public String update_tips_link;
    public String update_tips_switch;
    public String privacy_tips_switch;
    public String cp_user_terms_link;
    public String cp_privacy_link;
}
