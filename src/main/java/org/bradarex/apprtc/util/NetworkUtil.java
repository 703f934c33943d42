/*
 * Static helpers that read Android connectivity state for an RTC client: the current IPv4 address,
 * whether a tun (VPN) interface exists, a coarse network class string, and Wi-Fi frequency, link
 * speed and RSSI. addNetwork ties several of them together: it takes the address from
 * getIpAddress, picks a matching Network from ConnectivityManager through isUseNetwork and
 * getNetworkType, and hands address, connection type, net id and VPN flag to the WebRTC
 * NetworkMonitor. The PeerConnection comparison methods relate a WebRTC adapter type to a
 * NetworkMonitorAutoDetect connection type without touching system services. The class holds no
 * state, and the ReconnectPolicy overloads fall back to a fixed value unless given an RtcClient
 * with a non-null Activity.
 */
package org.bradarex.apprtc.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jalrivio.engine.rtcstreaming.RtcClient;
import com.jalrivio.engine.strategy.ReconnectPolicy;
import com.jalrivio.engine.utils.DLog;
import com.jalrivio.engine.utils.Utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.webrtc.NetworkMonitor;
import org.webrtc.NetworkMonitorAutoDetect;
import org.webrtc.PeerConnection;

public class NetworkUtil {
    private static final String TAG = "NetworkUtil";

    /**
     * Possible results of the getNetworkClass overloads, besides the literal "2g", "3g", "4g" and
     * "5g" strings returned for recognised cellular subtypes.
     */
    public static final String NETWORK_CLASS_WIFI = "wifi";
    public static final String NETWORK_CLASS_MOBILE = "mobile";
    public static final String NETWORK_CLASS_ETHERNET = "ethernet";
    public static final String NETWORK_CLASS_UNKNOWN = "unknown";

    /**
     * 获取当前IPV4IP
     *
     * @param context context
     * @return 当前IP
     */
    public static String getIpAddress(Context context) {
        // A null result is only possible when nothing is active or connected; for any active type
        // other than mobile or Wi-Fi, such as Ethernet, the method also ends with null.
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    // On mobile the address is not tied to the mobile interface: the first
                    // non-loopback IPv4 address on any interface wins, in the order the system
                    // enumerates interfaces, so a VPN or other interface listed first can supply
                    // the result.
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            // IPv6 addresses are skipped, so a mobile link that has only IPv6
                            // addresses yields null.
                            if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e1) {
                    // A SocketException while listing interfaces is only printed, and the method
                    // falls through to return null.
                    e1.printStackTrace();
                }
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                // On Wi-Fi the address comes from WifiManager as a packed int rather than from the
                // interface list.
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                // The packed int is converted by intIP2StringIP, whose byte order is shown there
                // with a worked value.
                return intIP2StringIP(ipAddress);
            }
        }
        return null;
    }

    /**
     * Reports true as soon as any known network's interface name contains "tun", whether or not it
     * is the active network; below Lollipop getAllNetworks is not called and the answer is always
     * false.
     */
    public static boolean hasVpn(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = cm.getAllNetworks();
            for (Network n : networks) {
                LinkProperties property = cm.getLinkProperties(n);
                // The substring test matches "tun0", "tun1" and any other name containing "tun";
                // networks without link properties or an interface name are skipped.
                if (property != null && property.getInterfaceName() != null && property.getInterfaceName().contains("tun")) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 将得到的int类型的IP转换为String类型
     *
     * @param ip IP
     * @return String类型的IP
     */
    private static String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
    }


    /**
     * These values are compared with NetworkInfo.getType() in addNetwork, where
     * ConnectivityManager.TYPE_MOBILE is 0 and TYPE_WIFI is 1, so an active mobile network matches
     * NETTYPE_NORMAL and active Wi-Fi matches NETTYEPE_WLAN; NETTYPE_VPN is used only when hasVpn
     * is true. WLAN0 is used by getNetworkType, while TUN0 is not read here, because that check
     * matches any name containing "tun".
     */
    private static final int NETTYPE_NORMAL = 0;
    private static final int NETTYEPE_WLAN = 1;
    private static final int NETTYPE_VPN = 2;
    private static final String WLAN0 = "wlan0";
    private static final String TUN0 = "tun0";


    /**
     * Only the exact name "wlan0" and names containing "tun" are recognised; every other
     * interface, including null, counts as NETTYPE_NORMAL.
     */
    private static int getNetworkType(String interfaceName) {
        if (TextUtils.equals(WLAN0, interfaceName)) {
            return NETTYEPE_WLAN;
        } else if (interfaceName != null && interfaceName.contains("tun")) {
            return NETTYPE_VPN;
        } else {
            return NETTYPE_NORMAL;
        }
    }

    /**
     * Returns true when one of the network's link addresses equals ip and its interface class
     * equals networkType. Failing that, it still returns true when the network has at least one
     * address and the class matches, so in practice the interface class decides and the address
     * only confirms. Example: active Wi-Fi (1) against a network on "wlan0" gives 1 == 1, true,
     * whatever its addresses.
     */
    private static boolean isUseNetwork(ConnectivityManager cm, int networkType, String ip, Network n) {
        LinkProperties property = cm.getLinkProperties(n);
        if (property == null) {
            return false;
        }
        // getHostAddress returns the textual form, so the equality test only ever succeeds for the
        // IPv4 text produced by getIpAddress.
        for (LinkAddress linkAddress : property.getLinkAddresses()) {
            if (TextUtils.equals(linkAddress.getAddress().getHostAddress(), ip)
                    && getNetworkType(property.getInterfaceName()) == networkType) {
                return true;
            }
        }
        // A network without any link address cannot be chosen through this fallback.
        if (property.getLinkAddresses() != null && property.getLinkAddresses().size() > 0) {
            return getNetworkType(property.getInterfaceName()) == networkType;
        }
        return false;
    }

    /**
     * Registers the network that carries the current IP with the WebRTC NetworkMonitor; it does
     * nothing for a null context, below Lollipop, without an IP, or when the active network is
     * unavailable.
     */
    public static void addNetwork(Context context) {
        if (context == null) {
            return;
        }
        try {
            // An empty or null IP, which getIpAddress gives for disconnected or non-mobile,
            // non-Wi-Fi links, ends the method without registering anything.
            String currentIp = getIpAddress(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !TextUtils.isEmpty(currentIp)) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    Network net = null;
                    // hasVpn runs before the loop because it decides which interface class the
                    // loop looks for.
                    boolean hasVpn = NetworkUtil.hasVpn(context);
                    // With a VPN up, the match is made against the tun interface rather than the
                    // underlying Wi-Fi or mobile link.
                    int activeType = hasVpn ? NETTYPE_VPN : networkInfo.getType();
                    // The first network in getAllNetworks order that isUseNetwork accepts is used;
                    // later matches are ignored.
                    for (Network n : cm.getAllNetworks()) {
                        if (isUseNetwork(cm, activeType, currentIp, n)) {
                            net = n;
                            break;
                        }
                    }
                    if (net != null) {
                        // The connection type is CONNECTION_WIFI only when the active type is
                        // Wi-Fi; any other active type, including mobile under a VPN, is reported
                        // as CONNECTION_4G regardless of the real cellular generation.
                        NetworkMonitor.getInstance().setOutNetwork(currentIp,
                                (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) ?
                                        NetworkMonitorAutoDetect.ConnectionType.CONNECTION_WIFI :
                                        NetworkMonitorAutoDetect.ConnectionType.CONNECTION_4G,
                                networkToNetId(net),
                                hasVpn);
                    }
                    // The log line is written and the method returns even when no network matched
                    // and nothing was registered.
                    DLog.i(TAG, "ADD NETWORK");
                    return;
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Turns a Network into the numeric id passed to setOutNetwork: from API 23 the platform's
     * network handle, earlier the string form of the Network parsed by Utils.parseInt.
     */
    private static long networkToNetId(Network network) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return network.getNetworkHandle();
        }
        // Below API 23 there is no getNetworkHandle, so the id depends on what Network.toString()
        // yields and how Utils.parseInt handles it.
        return Utils.parseInt(network.toString());
    }

    /**
     * 获取当前的网络类型
     * 单次获取
     *
     * @return 网络类型
     */
    public static String getNetworkClass(Context context) {
        // Each call queries ConnectivityManager anew; the checks run in a fixed order, so Wi-Fi
        // wins over mobile and mobile wins over Ethernet when several are connected.
        if (context == null) {
            return NETWORK_CLASS_UNKNOWN;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (isTypeConnected(cm, ConnectivityManager.TYPE_WIFI)) {
            return NETWORK_CLASS_WIFI;
        }
        // Once a mobile network is connected, the subtype is read from the active network info
        // rather than from the mobile network's own info.
        if (isTypeConnected(cm, ConnectivityManager.TYPE_MOBILE)) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                int subType = networkInfo.getSubtype();
                // Subtypes map to "2g", "3g", "4g" or "5g"; for example NETWORK_TYPE_LTE gives
                // "4g" and NETWORK_TYPE_UMTS gives "3g".
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_EDGE: // 2G
                    case TelephonyManager.NETWORK_TYPE_GPRS: // 2G
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT: // 2G
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2g";
                    case TelephonyManager.NETWORK_TYPE_EHRPD: // 3G
                    case TelephonyManager.NETWORK_TYPE_EVDO_0://3G
                    case TelephonyManager.NETWORK_TYPE_EVDO_A://3G
                    case TelephonyManager.NETWORK_TYPE_EVDO_B://3G
                    case TelephonyManager.NETWORK_TYPE_HSDPA://3G
                    case TelephonyManager.NETWORK_TYPE_HSPA://3G
                    case TelephonyManager.NETWORK_TYPE_HSPAP://3G
                    case TelephonyManager.NETWORK_TYPE_HSUPA://3G
                    case TelephonyManager.NETWORK_TYPE_UMTS://3G
                        return "3g";
                    case TelephonyManager.NETWORK_TYPE_LTE: // 4G
                        return "4g";
                    case TelephonyManager.NETWORK_TYPE_NR: // 5G
                        return "5g";
                    // Any subtype not listed, such as an unknown or newer one, falls back to
                    // "mobile", as does an active network that is neither connected nor
                    // connecting.
                    default:
                        return NETWORK_CLASS_MOBILE;
                }
            } else {
                return NETWORK_CLASS_MOBILE;
            }
        } else if (isTypeConnected(cm, ConnectivityManager.TYPE_ETHERNET)) {
            return NETWORK_CLASS_ETHERNET;
        }
        return NETWORK_CLASS_UNKNOWN;
    }

    /**
     * 按给定的连接类型获取网络类型
     */
    public static String getNetworkClass(Context context, int connectType) {
        // Unlike the single-argument overload, the given type is trusted as is: Wi-Fi and Ethernet
        // are named without checking that they are connected, and only the mobile case reads the
        // active network to refine the result.
        if (connectType == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_CLASS_WIFI;
        } else if (connectType == ConnectivityManager.TYPE_MOBILE) {
            // Without a context the subtype cannot be read, so a mobile type reports the generic
            // "mobile".
            if (context == null) {
                return NETWORK_CLASS_MOBILE;
            }
            // The application context is used for the system service; the subtype mapping below
            // matches the single-argument overload.
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                int subType = networkInfo.getSubtype();
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_EDGE: // 2G
                    case TelephonyManager.NETWORK_TYPE_GPRS: // 2G
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT: // 2G
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2g";
                    case TelephonyManager.NETWORK_TYPE_EHRPD: // 3G
                    case TelephonyManager.NETWORK_TYPE_EVDO_0://3G
                    case TelephonyManager.NETWORK_TYPE_EVDO_A://3G
                    case TelephonyManager.NETWORK_TYPE_EVDO_B://3G
                    case TelephonyManager.NETWORK_TYPE_HSDPA://3G
                    case TelephonyManager.NETWORK_TYPE_HSPA://3G
                    case TelephonyManager.NETWORK_TYPE_HSPAP://3G
                    case TelephonyManager.NETWORK_TYPE_HSUPA://3G
                    case TelephonyManager.NETWORK_TYPE_UMTS://3G
                        return "3g";
                    case TelephonyManager.NETWORK_TYPE_LTE: // 4G
                        return "4g";
                    case TelephonyManager.NETWORK_TYPE_NR: // 5G
                        return "5g";
                    default:
                        return NETWORK_CLASS_MOBILE;
                }
            } else {
                return NETWORK_CLASS_MOBILE;
            }
        } else if (connectType == ConnectivityManager.TYPE_ETHERNET) {
            return NETWORK_CLASS_ETHERNET;
        }
        return NETWORK_CLASS_UNKNOWN;
    }

    /**
     * Buckets the current Wi-Fi frequency in MHz: values strictly between 2400 and 2500 give
     * "2.4G" (for example 2412), strictly between 4900 and 5900 give "5G" (for example 5180), and
     * anything else, including 0 when not connected, gives "unknown".
     */
    public static String getWifiFrequency(Context context) {
        if (context == null) {
            return NETWORK_CLASS_UNKNOWN;
        }
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            //WIFI频率
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int frequency = wifiInfo.getFrequency();
                // The bounds are exclusive, so exactly 2400, 2500, 4900 or 5900 MHz, and any
                // frequency of 5900 MHz or more, fall through to "unknown".
                if (frequency > 2400 && frequency < 2500) {
                    return "2.4G";
                } else if (frequency > 4900 && frequency < 5900) {
                    return "5G";
                }
            }
        } catch (Throwable e) {
            //pass
        }
        return NETWORK_CLASS_UNKNOWN;
    }

    /**
     * Returns the raw Wi-Fi frequency in MHz, or 0 for a null context, below Lollipop, or when any
     * Throwable is raised, for example if the WifiManager lookup fails.
     */
    public static int getWifiFrequencyInt(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            //WIFI频率
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return wifiInfo.getFrequency();
            }
        } catch (Throwable e) {
            //pass
        }
        return 0;
    }

    /**
     * There is no null check on context here; a null context raises an exception that the catch
     * swallows, so the result is 0, as it also is below Lollipop. Otherwise it is the link speed
     * WifiInfo reports in Mbps.
     */
    public static int getWifiSpeed(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            //WIFI速率
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return wifiInfo.getLinkSpeed();
            }
        } catch (Throwable e) {
            //pass
        }
        return 0;
    }

    /**
     * Returns the Wi-Fi RSSI in dBm as WifiInfo reports it; 0 stands for a null context, below
     * Lollipop, or a thrown error, and cannot be told apart from a reading of 0.
     */
    public static int getWifiStrength(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            //信号强度
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return wifiInfo.getRssi();
            }
        } catch (Throwable e) {
            //pass
        }
        return 0;
    }

    /**
     * Answers for one given connection type rather than the active network; a type the device has
     * no info for counts as not connected. cm must not be null.
     */
    public static boolean isTypeConnected(ConnectivityManager cm, int netType) {
        NetworkInfo networkInfo = cm.getNetworkInfo(netType);
        if (networkInfo != null) {
            return networkInfo.isConnected();
        } else {
            return false;
        }
    }

    /**
     * Counts a network that is still connecting as connected; a null context or missing
     * ConnectivityManager gives false.
     */
    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager conMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMan == null) {
            //fail.
            return false;
        } else {
            NetworkInfo info = conMan.getActiveNetworkInfo();
            return info != null && info.isConnectedOrConnecting();
        }
    }

    /**
     * Same connected-or-connecting rule as the context overload, for a NetworkInfo the caller
     * already has.
     */
    public static boolean isConnected(NetworkInfo info) {
        return (info != null && info.isConnectedOrConnecting());
    }

    /**
     * Returns null for a null context, a missing ConnectivityManager, or when no network is
     * active.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager conMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMan == null) {
            //fail.
            return null;
        } else {
            return conMan.getActiveNetworkInfo();
        }
    }

    //判断webrtc中使用的网络是否就是当前网络
    public static boolean isSameNetOfWebrtc(PeerConnection.AdapterType adapterType,
                                            NetworkMonitorAutoDetect.ConnectionType connectionType) {
        // Cellular adapters match the 2G, 3G, 4G and unknown-cellular connection types; Wi-Fi,
        // Ethernet and VPN adapters match only their own type, and any other adapter type, or a
        // null one, gives false.
        if (DLog.isDebug()) {
            DLog.i(TAG, "adapterType:" + adapterType + ", connectionType:" + connectionType);
        }
        // For example CELLULAR with CONNECTION_3G gives true, while CELLULAR with CONNECTION_WIFI
        // gives false.
        if (adapterType == PeerConnection.AdapterType.CELLULAR) {
            return ((NetworkMonitorAutoDetect.ConnectionType.CONNECTION_4G == connectionType)
                    || (NetworkMonitorAutoDetect.ConnectionType.CONNECTION_3G == connectionType)
                    || (NetworkMonitorAutoDetect.ConnectionType.CONNECTION_2G == connectionType)
                    || (NetworkMonitorAutoDetect.ConnectionType.CONNECTION_UNKNOWN_CELLULAR == connectionType));
        } else if (adapterType == PeerConnection.AdapterType.WIFI) {
            return NetworkMonitorAutoDetect.ConnectionType.CONNECTION_WIFI == connectionType;
        } else if (adapterType == PeerConnection.AdapterType.ETHERNET) {
            return NetworkMonitorAutoDetect.ConnectionType.CONNECTION_ETHERNET == connectionType;
        } else if (adapterType == PeerConnection.AdapterType.VPN) {
            return NetworkMonitorAutoDetect.ConnectionType.CONNECTION_VPN == connectionType;
        }
        return false;
    }

    /**
     * True only when the new connection ranks above the adapter in use, with Ethernet above Wi-Fi
     * above cellular: Wi-Fi over cellular, or Ethernet over cellular or Wi-Fi. Equal or lower
     * pairs, VPN and all other types give false.
     */
    public static boolean isHigherPriorityConnection(PeerConnection.AdapterType adapterType,
                                                     NetworkMonitorAutoDetect.ConnectionType connectionType) {
        if ((connectionType == NetworkMonitorAutoDetect.ConnectionType.CONNECTION_WIFI
                && (adapterType == PeerConnection.AdapterType.CELLULAR))) {
            //流量 -> WIFI
            return true;
        } else if (connectionType == NetworkMonitorAutoDetect.ConnectionType.CONNECTION_ETHERNET
                && (adapterType == PeerConnection.AdapterType.CELLULAR
                || adapterType == PeerConnection.AdapterType.WIFI)) {
            //以太网连接优先
            return true;
        }
        return false;
    }

    /**
     * Like isSameNetOfWebrtc but narrower: VPN and unknown-cellular connection types never match
     * here, so CELLULAR with CONNECTION_UNKNOWN_CELLULAR gives false.
     */
    public static boolean isSameConnection(PeerConnection.AdapterType adapterType,
                                           NetworkMonitorAutoDetect.ConnectionType connectionType) {
        if (connectionType == NetworkMonitorAutoDetect.ConnectionType.CONNECTION_WIFI
                && (adapterType == PeerConnection.AdapterType.WIFI)) {
            //WIFI -> WIFI
            return true;
        } else if (connectionType == NetworkMonitorAutoDetect.ConnectionType.CONNECTION_ETHERNET
                && (adapterType == PeerConnection.AdapterType.ETHERNET)) {
            //以太网 -> 以太网
            return true;
        } else if ((connectionType == NetworkMonitorAutoDetect.ConnectionType.CONNECTION_2G
                || connectionType == NetworkMonitorAutoDetect.ConnectionType.CONNECTION_3G
                || connectionType == NetworkMonitorAutoDetect.ConnectionType.CONNECTION_4G)
                && (adapterType == PeerConnection.AdapterType.CELLULAR)) {
            //流量 -> 流量
            return true;
        }
        return false;
    }

    /**
     * Only an RtcClient yields an answer, because the Activity it returns supplies the context;
     * any other policy, null included since instanceof is false for null, or a null Activity,
     * gives null.
     */
    public static NetworkInfo getActiveNetworkInfo(ReconnectPolicy reconnectPolicy) {
        if (!(reconnectPolicy instanceof RtcClient)) {
            if (DLog.isDebug()) {
                DLog.e(TAG, "reconnectPolicy IS NOT RTC CLIENT from #isNetConnected");
            }
            return null;
        }
        Activity activity = ((RtcClient) reconnectPolicy).getActivity();
        if (activity == null) {
            if (DLog.isDebug()) {
                DLog.e(TAG, "ACTIVITY IS NULL from #isNetConnected");
            }
            return null;
        }
        // The Activity is passed through the redirect helper's getApplication, and that result is
        // the context used for the lookup.
        return getActiveNetworkInfo(com.calbetra.agileplugin.redirect.Activity.getApplication(activity));
    }

    /**
     * Same RtcClient and Activity checks as getActiveNetworkInfo, with false as the fallback;
     * connecting networks count as connected.
     */
    public static boolean isNetConnected(ReconnectPolicy reconnectPolicy) {
        if (!(reconnectPolicy instanceof RtcClient)) {
            if (DLog.isDebug()) {
                DLog.e(TAG, "reconnectPolicy IS NOT RTC CLIENT from #isNetConnected");
            }
            return false;
        }
        Activity activity = ((RtcClient) reconnectPolicy).getActivity();
        if (activity == null) {
            if (DLog.isDebug()) {
                DLog.e(TAG, "ACTIVITY IS NULL from #isNetConnected");
            }
            return false;
        }
        return isConnected(com.calbetra.agileplugin.redirect.Activity.getApplication(activity));
    }

    /**
     * Same resolution as the other ReconnectPolicy overloads, falling back to "unknown".
     */
    public static String getNetworkClass(ReconnectPolicy reconnectPolicy) {
        if (!(reconnectPolicy instanceof RtcClient)) {
            // Unlike the other ReconnectPolicy overloads, these error lines are written even when
            // debug logging is off.
            DLog.e(TAG, "reconnectPolicy IS NOT RTC CLIENT from #getNetworkClass");
            return NETWORK_CLASS_UNKNOWN;
        }
        Activity activity = ((RtcClient) reconnectPolicy).getActivity();
        if (activity == null) {
            DLog.e(TAG, "ACTIVITY IS NULL from #getNetworkClass");
            return NETWORK_CLASS_UNKNOWN;
        }
        return getNetworkClass(com.calbetra.agileplugin.redirect.Activity.getApplication(activity));
    }
}
