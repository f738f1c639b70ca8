package com.calvalio.sdk.operatorlogin.model;

/**
 * The app's credentials and timeouts with each carrier's one-key login; a carrier left out has
 * none.
 */
public class OperatorModel {

    public final Mobile mobile;
    public final Telecom telecom;
    public final Unicom unicom;

    private OperatorModel(Builder builder) {
        this.mobile = builder.mobile;
        this.telecom = builder.telecom;
        this.unicom = builder.unicom;
    }

    /** China Mobile: the app's id and key; overTime in milliseconds. */
    public static class Mobile {
        public final String appId;
        public final String appKey;
        public int overTime;

        public Mobile(String appId, String appKey) {
            this.appId = appId;
            this.appKey = appKey;
        }
    }

    /** China Telecom: the app's id and secret; timeouts in milliseconds. */
    public static class Telecom {
        public final String appId;
        public final String appSecret;
        public int connTimeOut;
        public int readTimeOut;
        public int totalTimeOut;

        public Telecom(String appId, String appSecret) {
            this.appId = appId;
            this.appSecret = appSecret;
        }
    }

    /** China Unicom: the app's key; totalTimeOut in milliseconds, 0 for no limit. */
    public static class Unicom {
        public final String apiKey;
        public int totalTimeOut;

        public Unicom(String apiKey) {
            this.apiKey = apiKey;
        }
    }

    public static class Builder {
        private Mobile mobile;
        private Telecom telecom;
        private Unicom unicom;

        public Builder setMobile(Mobile mobile) {
            this.mobile = mobile;
            return this;
        }

        public Builder setTelecom(Telecom telecom) {
            this.telecom = telecom;
            return this;
        }

        public Builder setUnicom(Unicom unicom) {
            this.unicom = unicom;
            return this;
        }

        public OperatorModel build() {
            return new OperatorModel(this);
        }
    }
}
