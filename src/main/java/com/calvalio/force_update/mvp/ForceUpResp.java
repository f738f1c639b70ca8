/*
 * Adds the force-update flag, under data, to the server's common answer fields.
 */
package com.calvalio.force_update.mvp;

import com.calvalio.base.model.BaseResModel;

/**
 * The force-update answer.
 */
public class ForceUpResp extends BaseResModel {
    public ForceUpBean data;
}
