package com.calvalio.sdk.operatorlogin.utils;

/**
 * The carrier of the device's SIM.
 */
public enum OperatorType {
    Mobile("cmcc"),
    Unicom("cucc"),
    Telecom("ctcc"),
    Other("other");

    private final String operatorName;

    OperatorType(String operatorName) {
        this.operatorName = operatorName;
    }

    /** The carrier's name as the server knows it ("carrier" of the one-key login request). */
    public String getOperatorName() {
        return operatorName;
    }

    /**
     * The carrier of a SIM operator code (MCC and MNC, e.g. "46001"); Other for an unknown or
     * empty code.
     */
    public static OperatorType fromSimOperator(String simOperator) {
        if (simOperator == null) {
            return Other;
        }
        switch (simOperator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return Mobile;
            case "46001":
            case "46006":
            case "46009":
                return Unicom;
            case "46003":
            case "46005":
            case "46011":
                return Telecom;
            default:
                return Other;
        }
    }
}
