package com.calvalio.sdk.operatorlogin;

import android.content.Context;

import com.calvalio.sdk.operatorlogin.callback.IOperatorLoginListener;
import com.calvalio.sdk.operatorlogin.model.OperatorModel;
import com.calvalio.sdk.operatorlogin.utils.OperatorType;

/**
 * One carrier's one-key login.
 */
public interface IOperatorLogin {
    OperatorType currentOperatorType();

    /** Sets the carrier's SDK up from the model; false when the model lacks its credentials. */
    boolean init(Context context, OperatorModel operatorModel);

    /** Asks the carrier for the SIM's masked number. */
    void preLogin(Context context, IOperatorLoginListener listener);

    /** Asks the carrier for the token that vouches for the SIM's number. */
    void login(Context context, IOperatorLoginListener listener);

    /** The address of the carrier's terms of service. */
    String agreementLinkUrl();
}
