package com.calvalio.pwd_forgot.model;

import com.calvalio.base.model.BaseResModel;

/**
 * The answer to checking a password-reset verification code; code "0" means the code is right.
 */
public class CheckSmsModel extends BaseResModel {
}
