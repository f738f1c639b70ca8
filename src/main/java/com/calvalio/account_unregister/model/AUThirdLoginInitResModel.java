package com.calvalio.account_unregister.model;

import com.calvalio.base.model.BaseResModel;

/**
 * The answer to the form init of an account signed in through WeChat or Douyin: the labels of
 * the game's two currencies (empty: the game asks for none) and the hint of the role id field.
 */
public class AUThirdLoginInitResModel extends BaseResModel {
    public String coin_a_desc;
    public String coin_b_desc;
    public String role_id_desc;
}
