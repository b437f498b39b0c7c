/*
 * Owns the app's single long-lived push connection. Callers take the shared instance and call
 * openLongConn, which builds a client configuration and auth data from AppConfig and AccountUtil
 * and gets a connection from LongLiveConnFactory. They then call sendPacket and finally
 * closeLongConn. The connection field is the only state these calls share, and sendPacket and
 * closeLongConn do nothing until openLongConn has set it. Server pushes, send results and state
 * changes come back through connCallback, which here only writes them to the log.
 */
package com.minonix.puddingplus.longconn.manager;

import com.minonix.appcommon.BaseApplication;
import com.minonix.applogcat.MLog;
import com.minonix.core.longliveconn.ILongLiveConn;
import com.minonix.core.longliveconn.ILongLiveConnCallback;
import com.minonix.core.longliveconn.LongLiveConnFactory;
import com.minonix.core.longliveconn.entity.AddressInfo;
import com.minonix.core.longliveconn.entity.AuthInfo;
import com.minonix.core.longliveconn.entity.ClientConfig;
import com.minonix.core.longliveconn.entity.Packet;
import com.minonix.core.longliveconn.entity.PacketSendFlag;
import com.minonix.puddingplus.AppConfig;
import com.minonix.puddingplus.common.AccountUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 *  消息推送长连接管理器.
 *
 */
public class PuddingLongConnManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private volatile static PuddingLongConnManager sInstance;

    private String logTag = PuddingLongConnManager.class.getSimpleName();

    /**
     * Replaced on every openLongConn call; closeLongConn shuts it down but leaves the reference in
     * place.
     */
    private ILongLiveConn connection;

    public static PuddingLongConnManager getInstance() {
        if (sInstance == null) {
            synchronized (PuddingLongConnManager.class) {
                if (sInstance == null) {
                    sInstance = new PuddingLongConnManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 打开长连接
     */
    public void openLongConn() {
        ClientConfig clientConfig = buildClientConfig();
        AuthInfo authInfo = buildAuthInfo();
        // connCallback is set by an instance field initialiser, so it is already non-null here
        // even though it is declared further down.
        connection = LongLiveConnFactory.getLongLiveConn(BaseApplication.mApp,
                clientConfig, authInfo, connCallback);
    }

    /**
     * 关闭长连接
     */
    public void closeLongConn() {
        if (connection != null) {
            connection.shutdown();
        }
    }

    /**
     * 发送数据包.
     * @param packet 需要发送的包
     */
    public void sendPacket(Packet packet) {
        if (connection != null) {
            // If openLongConn has not run, the packet is dropped with no error. Every packet is
            // sent with the same flag set from getSendFlags.
            connection.sendPacket(packet, getSendFlags());
        }
    }

    private ClientConfig buildClientConfig() {
        final String mainVersion = AppConfig.CLIENT_VERSION_NAME;
        // The version code and channel number are integers, turned into strings by string
        // concatenation.
        final String viceVersion = AppConfig.CLIENT_VERSION_CODE + "";
        final String master = AppConfig.APP_CHANNEL_NUMBER + "";
        final String sourceCode = "puddingplus";

        // Only one server address is offered to the connection: the host and port from AppConfig.
        AddressInfo info0 = new AddressInfo(AppConfig.LONG_CONN_HOST, AppConfig.LONG_CONN_PORT);
        List<AddressInfo> addressInfoList = new ArrayList<>();
        addressInfoList.add(info0);
        ClientConfig config = new ClientConfig(addressInfoList, "YOUR_APP_ID",
                "com.minonix.puddingplus", mainVersion, viceVersion, master, sourceCode);

        return config;
    }

    private AuthInfo buildAuthInfo() {
        String userId = AccountUtil.getUserId();
        String pubKey =  "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCoqzv8buFl74dG3y4StNWKunbC\n" +
                         "9pPcgc/yTL6ckJvE21nI2IlrsN+U+NWAm3zLK1MYPhWssIKhWokiJ7UMupI8FPtU\n" +
                         "DkxIWK+/UmnAZm+f3r3CRsmRr3J8j9PSup5pufBYjWbzuLNdXEqkiErlT4XunM5R\n" +
                         "An5cqkjTSX6BaWUa1wIDAQAB";
        // Needs a logged-in account: getLoginData() is dereferenced directly, so a null result
        // would throw NullPointerException.
        String token = AccountUtil.getLoginData().getToken();
        AuthInfo info = new AuthInfo(userId, pubKey, token);
        return info;
    }

    private EnumSet<PacketSendFlag> getSendFlags() {
        // Asks for an acknowledgement, a resend on failure and a reported result for every packet;
        // the outcome arrives through onSendResult.
        return EnumSet.of(PacketSendFlag.ExpectAck, PacketSendFlag.ResendOnFailure, PacketSendFlag.ResultReport);
    }

    private ILongLiveConnCallback connCallback = new ILongLiveConnCallback() {
        /**
         * 当服务器有消息下发时调用此回调
         * @param packet 服务器下发的信息
         */
        @Override
        public void onPacket(Packet packet) {
            MLog.logi(logTag, "----onPacket received:" + packet.toString());
        }

        /**
         * 当发送数据包结束时调用此回调
         * @param opId 唯一id
         * @param err 错误码,0成功其余失败
         * @param packet 收到的数据包
         */
        @Override
        public void onSendResult(long opId, int err, Packet packet) {
            MLog.logi(logTag, "----onSendResult id:" + opId + "    result:" + err + "   packet:" + packet);
        }

        /**
         * 当连接状态改变时调用此回调
         * @param oldstate 老的状态
         * @param newstate 新的状态
         */
        @Override
        public void onStateChanged(int oldstate, int newstate) {
            MLog.logi(logTag, "----onStateChanged oldState:" + oldstate + "    newState:" + newstate);
            // Known codes -1 to 3 each add a readable log line; any other value is logged only as
            // the raw pair above.
            if (newstate == -1) {
                MLog.logi(logTag, "state-----》不可用");
            } else if (newstate == 0) {
                MLog.logi(logTag, "state-----》断开连接");
            } else if (newstate == 1) {
                MLog.logi(logTag, "state-----》正在连接服务器");
            } else if (newstate == 2) {
                MLog.logi(logTag, "state-----》进行验证");
            } else if (newstate == 3) {
                MLog.logi(logTag, "state-----》建立连接");
            }
        }
    };
}
