/*
 * Holds the SDK's process-wide configuration in static state. ServerConfig resolves service hosts
 * and builds the HTTP endpoint URLs the SDK calls. APPConfig holds the debugger and console-output
 * switches. Host getters read SDKSharedPreferences lazily and cache the result in static fields,
 * so the first call sees the stored value and later calls see the cached one until clear() resets
 * them. setAdapterHost writes to both preferences and the cache.
 */
package com.selrilin.sdk;

import com.selrilin.sdk.constants.SDKSharedPreferences;

public class CMChatConfig {
    public static class ServerConfig{
        public static String xmppServiceName = "";

        public static final String CONFERENCE = "group.";
        public static String xmppConferenceServiceName = "";
        private static String adapterHost;
        private static String imHost;
        private static String hmsHost;
        private static String pafsHost;
        private static String mrsHost;
        private static String authHost;

        public static int getImPort()
        {
            return SDKSharedPreferences.getPort(5222);
        }

        /**
         * Lazy cache: the cached field itself is passed as the preferences default. While the key
         * is absent the result stays null, and preferences are read again on every call; the other
         * host getters follow the same pattern.
         */
        private static String getHmsHost() {
            if (hmsHost == null) {
                hmsHost = SDKSharedPreferences.getString("cmcc-im-service-hms", hmsHost);
            }
            return hmsHost;
        }

        private static String getPafsHost() {
            if (pafsHost == null) {
                pafsHost = SDKSharedPreferences.getString("cmcc-im-service-pafs", pafsHost);
            }
            return pafsHost;
        }


        /**
         * Persists the host before caching it, so a later clear() followed by getAdapterHost()
         * reads back this same host from preferences.
         */
        public static void setAdapterHost(String host) {
            SDKSharedPreferences.putString("cmcc-im-service-adapter", host);
            adapterHost = host;
        }


        public static String getRegisterViaSMSCodeAddress() {
            StringBuilder value = new StringBuilder("http://" + getAUTH_HOST());
            value.append("/auth/register/reqverifycode");
            return value.toString();
        }


        public static String getForgotPasswordAddress(String userName) {
            StringBuilder value = new StringBuilder();
            if(getAdapterHost().equals("adapter.chat.example")) {
                value.append("http://" + System.getProperty("im.openservice.host", "im.chat.example"))
                        .append(":9090");
            }else {
                value.append("http://" + getAdapterHost())
                        .append(":9090");
            }
            value.append("/plugins/openservice/userv2?action=getPassword&appkey=" + CMChatConfig.appKey)
                    .append("&username=" + userName);
            return value.toString();
        }





        public static String getBreakPointUploadFileServerAddress() {
            String url = "http://" + getPafsHost();
            url += "/pafs/rest/uploadservices/breakpointupload";
            return url;
        }

        /**
         * The host comparisons put the literal first, so a null pafs host takes the no-port branch
         * instead of throwing.
         */
        public static String getCommonFileServerAddress() {
            StringBuilder sb = new StringBuilder();
            sb.append("http://" + getPafsHost());
            // these hosts need an explicit port
            if("203.0.113.50".equals(getPafsHost()) || "203.0.113.32".equals(getPafsHost())) {
                sb.append(":8100");
            }
            sb.append("/pafs/rest/uploadservices/uploadfile?type=0");
            return sb.toString();
        }


        public static String getFileServerAddress() {
            String url = "http://" + getPafsHost();
            url += "/pafs/rest/uploadservices/uploadbynewimagetype?newimagetype=4";
            return url;
        }

        public static String getHistoryServerAddress(int type) {
            StringBuilder value = new StringBuilder();
            value.append("http://" + getHmsHost());


            // Only 0 and 1 are matched exactly; every other value, such as 2 or -1, gets the
            // selectreceived path.
            if (type == 0) {
                value.append("/hms/manage/selectchat");
            } else if (type == 1) {
                value.append("/hms/manage/selectgroup");
            } else {
                value.append("/hms/manage/selectreceived");
            }
            return value.toString();
        }

        public static String getNewFileServerAddress() {
            String url = "http://" + getPafsHost();

            url += "/pafs/rest/uploadservices/uploadfile";
            return url;
        }

        public static String getIM_HOST() {
            if (imHost == null) {
                imHost = SDKSharedPreferences.getString("cmcc-im-service-mrs", imHost);
            }
            return imHost;
        }

        public static String getAUTH_HOST() {
            if (authHost == null) {
                authHost = SDKSharedPreferences.getString("cmcc-im-service-auth", authHost);
            }
            return authHost;
        }

        /**
         * Unlike the other host getters, the default here is non-null: the im.adapter.host system
         * property or, failing that, adapter.chat.example. getForgotPasswordAddress compares
         * against that literal.
         */
        public static String getAdapterHost() {
            if (adapterHost == null) {
                adapterHost = SDKSharedPreferences.getString("cmcc-im-service-adapter", System.getProperty("im.adapter.host", "adapter.chat.example"));
            }
            return adapterHost;
        }


        public static String getMRS_HOST() {
            if (mrsHost == null) {
                mrsHost = SDKSharedPreferences.getString("cmcc-openfire-service-mrs", mrsHost);
            }
            return mrsHost;
        }



        /**
         * Sets only the in-memory cache, unlike setAdapterHost, which also writes preferences.
         */
        public static void setAuthHost(String authHost) {
            ServerConfig.authHost = authHost;
        }

        //获取注册时的验证码
        public static String getOnPreSMSCodeAddress() {
            String url = "http://" + getAUTH_HOST();
            url += "/auth/getverifycode";
            return url;
        }

        /**
         * Resets the cached hosts so each getter rereads preferences on its next call and picks up
         * values stored since. authHost is not among them, so it keeps its current value.
         */
        public static void clear(){
            imHost = null;
            hmsHost= null;
            pafsHost = null;
            mrsHost = null;
            adapterHost = null;
        }
        //获取服务端配置
        public static String getServerConfigAddress(){
            StringBuilder value = new StringBuilder();
            value.append("http://" + getAdapterHost());
            // these hosts need an explicit port
            if(getAdapterHost().equals("203.0.113.50") || getAdapterHost().equals("203.0.113.243")) {
                value.append(":8106");
            }
            value.append("/imadapter/client/params?appkey=" + CMChatConfig.appKey);
            return value.toString();
        }

        public static String getPortAdapterAddress() {
            // Same shape as getServerConfigAddress but with a different path, and it inserts port
            // 8100 for a different pair of hosts.
            StringBuilder value = new StringBuilder();
            value.append("http://" + getAdapterHost());
            // these hosts need an explicit port
            if(getAdapterHost().equals("203.0.113.50") || getAdapterHost().equals("203.0.113.32")) {
                value.append(":8100");
            }
            value.append("/imadapter/client/ofport?appkey=" + CMChatConfig.appKey);
            return value.toString();
        }
    }
    public static class APPConfig{
        public static final String EXTRA_STORAGE_ROOT_DIR = "/xmpp";

        /**
         * Debugger output starts enabled and console output disabled; both flags are static, so a
         * setter call applies process-wide.
         */
        private static boolean debuggerEnabled = true;
        private static boolean systemOutEnabled = false;
        public static boolean isDebuggerEnabled() {
            return debuggerEnabled;
        }

        public static boolean isSystemoutEnabled() {
            return systemOutEnabled;
        }

        public static void setDebuggerEnabled(boolean debuggerEnabled) {
            APPConfig.debuggerEnabled = debuggerEnabled;
        }

        public static void setSystemOutEnabled(boolean systemOutEnabled) {
            APPConfig.systemOutEnabled = systemOutEnabled;
        }
    }

    /**
     * Read each time a URL builder runs, so it must be set before the server-config, port-adapter
     * or forgot-password addresses are requested.
     */
    public static String appKey = "default_appKey";
    public static boolean useCMCCLogin = false;
}
