/*
 * Classifies the current connection into a NetworkType and derived labels. ConnectivityManager
 * supplies Wi-Fi and availability, and TelephonyManager supplies the carrier and radio type. Most
 * queries go through resolveNetworkInfo, which re-queries the system only when the shared static
 * holder reports isStale. A Wi-Fi result is written into that holder, while a mobile result is
 * built fresh by detectNetworkState and returned without being stored. detectNetworkState picks a
 * carrier from the operator code via getOperatorType and passes the radio type to setMobileType,
 * setUnicomType or setTelecomType. refreshNetworkInfo stores the resolved holder back into the
 * shared field.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;

import com.tencent.ysdk.shell.framework.FrameworkContext;

public class NetworkUtils {

    /**
     * Shared by every caller; resolveNetworkInfo mutates it in place on the no-network and Wi-Fi
     * paths.
     */
    public static NetworkInfoHolder networkInfo = new NetworkInfoHolder();
    /**
     * Copied into the holder on the Wi-Fi path; nothing in this class assigns these two fields
     * another value.
     */
    public static String cachedOperator = "";
    public static String cachedApn = "";

    public static NetworkInfoHolder getCurrentNetworkInfo(Context context) {
        return resolveNetworkInfo(context, true);
    }

    public static NetworkType getNetworkType(Context context) {
        return getCurrentNetworkInfo(context).type;
    }

    public static boolean is4G(Context context) {
        NetworkType type = getNetworkType(context);
        // Every carrier setter maps radio type 13 to WAP4G or NET4G, so this is true for 4G on any
        // of the three handled carriers.
        return type == NetworkType.WAP4G || type == NetworkType.NET4G;
    }

    public static boolean isChinaTelecom(Context context) {
        NetworkType type = getNetworkType(context);
        return type == NetworkType.CTWAP || type == NetworkType.CTNET || type == NetworkType.WAP3G || type == NetworkType.NET3G;
    }

    public static boolean isChinaMobile(Context context) {
        NetworkType type = getNetworkType(context);
        return type == NetworkType.CMNET || type == NetworkType.CMWAP || type == NetworkType.UNINET || type == NetworkType.UNIWAP;
    }

    public static int getActiveNetworkType(Context context) {
        // Any result other than PERMISSION_GRANTED (0) reports -1, the same value as no active
        // network. The check uses the framework context, not the argument.
        if (FrameworkContext.getInstance().getContext().checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") != 0) {
            return -1;
        }
        NetworkInfo networkInfo = getConnectivityManager(context).getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.getType();
        }
        return -1;
    }

    public static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService("connectivity");
    }

    public static String getNetworkTypeName(Context context) {
        NetworkInfo networkInfo;
        // Without a connectivity service or an active network, the name defaults to "MOBILE".
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        if (cm != null) {
            networkInfo = cm.getActiveNetworkInfo();
        } else {
            return "MOBILE";
        }
        if (networkInfo != null) {
            return networkInfo.getTypeName();
        }
        return "MOBILE";
    }

    public static boolean isProxySet() {
        // True when the system reports a default proxy host; the carrier setters use this to
        // choose the WAP variant over the NET one.
        return !StringUtils2.isEmpty(Proxy.getDefaultHost());
    }

    public static String getOperatorName(Context context) {
        if (!SimUtil.isSimReady(context)) {
            return "";
        }
        // The carrier index from getOperatorType selects the name; -1 gives an empty string.
        switch (getOperatorType(((TelephonyManager) context.getSystemService("phone")).getNetworkOperator())) {
            case 0:
                return "中国移动";
            case 1:
                return "中国联通";
            case 2:
                return "中国电信";
            case 3:
                return "中国网通";
            default:
                return "";
        }
    }

    public static boolean isWifi(Context context) {
        return getNetworkType(context) == NetworkType.WIFI;
    }

    public static String getNetworkTypeLabel(Context context) {
        if (context == null) {
            return "context is null";
        }
        // ConnectivityManager types 0 and 2 to 5 are mobile variants and 1 is Wi-Fi. The -1
        // returned for a missing permission or network falls to "unknown".
        switch (getActiveNetworkType(context)) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
                return "mobile";
            case 1:
                return "wifi";
            default:
                return "unknown";
        }
    }

    public static String getNetworkDesc(Context context) {
        // Goes through the same staleness check as getCurrentNetworkInfo, so both can return the
        // same cached holder.
        return resolveNetworkInfo(context, false).type.getDescription();
    }

    public static NetworkInfoHolder resolveNetworkInfo(Context context, boolean forceRefresh) {
        // A holder that is not stale is returned unchanged; only a stale one triggers a system
        // query.
        if (NetworkUtils.networkInfo.isStale()) {
            NetworkInfo netinfo = null;
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                if (connectivityManager != null) {
                    netinfo = connectivityManager.getActiveNetworkInfo();
                }
                // An absent or unavailable network is recorded in the shared holder as NO_NETWORK.
                if (netinfo == null || !netinfo.isAvailable()) {
                    NetworkUtils.networkInfo.type = NetworkType.NO_NETWORK;
                    return NetworkUtils.networkInfo;
                }
            } catch (Throwable e) {
                Logger2.e(e.getLocalizedMessage());
            }
            // Type 1 is ConnectivityManager.TYPE_WIFI; anything else is classified by carrier.
            if (netinfo != null && netinfo.getType() == 1) {
                NetworkUtils.networkInfo.type = NetworkType.WIFI;
                NetworkUtils.networkInfo.operatorCache = cachedOperator;
                NetworkUtils.networkInfo.apnCache = cachedApn;
                NetworkUtils.networkInfo.log();
            } else {
                // The mobile holder is not saved into networkInfo, so the shared holder is left as
                // it was and the next call repeats this check.
                return detectNetworkState(context);
            }
        }
        return NetworkUtils.networkInfo;
    }

    public static NetworkInfoHolder detectNetworkState(Context context) {
        // Without a ready SIM, a new default holder is returned with none of the fields below set.
        if (!SimUtil.isSimReady(context)) {
            return new NetworkInfoHolder();
        }
        NetworkInfoHolder holder = new NetworkInfoHolder();
        // The holder keeps the raw operator code and radio type alongside the derived type.
        boolean isProxy = isProxySet();
        holder.proxy = isProxy;
        TelephonyManager manager = (TelephonyManager) context.getSystemService("phone");
        String netOperator = manager.getNetworkOperator();
        holder.operator = netOperator;
        int network = manager.getNetworkType();
        holder.networkType = network;
        // Carrier index 3 has no setter and, like -1, gets UNKNOW_WAP or UNKNOWN depending on the
        // proxy.
        switch (getOperatorType(netOperator)) {
            case 0:
                setMobileType(network, holder, isProxy);
                break;
            case 1:
                setUnicomType(network, holder, isProxy);
                break;
            case 2:
                setTelecomType(network, holder, isProxy);
                break;
            default:
                holder.type = isProxy ? NetworkType.UNKNOW_WAP : NetworkType.UNKNOWN;
                break;
        }
        return holder;
    }

    public static int getOperatorType(String operator) {
        // getNetworkOperator yields the MCC+MNC digits, so "46001" parses to 46001 and returns 1.
        // A value of 0 from parseInt matches no case and gives -1.
        switch (ParseUtil.parseInt(operator, 0)) {
            case 46000:
            case 46002:
            case 46007:
                return 0;
            case 46001:
            case 46006:
                return 1;
            case 46003:
            case 46005:
            case 46011:
                return 2;
            case 46020:
                return 3;
            default:
                return -1;
        }
    }

    public static void setTelecomType(int networkType, NetworkInfoHolder holder, boolean isProxy) {
        NetworkType type;
        // Only radio type 13 (TelephonyManager.NETWORK_TYPE_LTE) is split out; every other type
        // maps to CTWAP or CTNET, with the proxy choosing between them.
        if (networkType != 13) {
            if (isProxy) {
                type = NetworkType.CTWAP;
            } else {
                type = NetworkType.CTNET;
            }
        } else if (isProxy) {
            type = NetworkType.WAP4G;
        } else {
            type = NetworkType.NET4G;
        }
        holder.type = type;
    }

    public static void setUnicomType(int networkType, NetworkInfoHolder holder, boolean isProxy) {
        NetworkType type;
        // Types 1 and 2 (GPRS, EDGE) give UNIWAP or UNINET. Types 3, 8 and 10 (UMTS, HSDPA, HSPA)
        // break out to the 3G assignment below, and 15 (HSPAP) gets the same types inside the
        // switch. Type 13 (LTE) is 4G.
        switch (networkType) {
            case 1:
            case 2:
                if (isProxy) {
                    type = NetworkType.UNIWAP;
                } else {
                    type = NetworkType.UNINET;
                }
                holder.type = type;
                return;
            case 3:
                break;
            case 8:
                break;
            case 10:
                break;
            case 13:
                if (isProxy) {
                    type = NetworkType.WAP4G;
                } else {
                    type = NetworkType.NET4G;
                }
                holder.type = type;
                return;
            case 15:
                if (isProxy) {
                    type = NetworkType.WAP3G;
                } else {
                    type = NetworkType.NET3G;
                }
                holder.type = type;
                return;
            default:
                if (isProxy) {
                    type = NetworkType.UNKNOW_WAP;
                } else {
                    type = NetworkType.UNKNOWN;
                }
                holder.type = type;
                return;
        }
        // Reached only from the break cases 3, 8 and 10.
        if (isProxy) {
            type = NetworkType.WAP3G;
        } else {
            type = NetworkType.NET3G;
        }
        holder.type = type;
    }

    public static void setMobileType(int networkType, NetworkInfoHolder holder, boolean isProxy) {
        NetworkType type;
        // Only GPRS and EDGE (1, 2) and LTE (13) are recognised; any other radio type, 3G
        // included, is reported as unknown.
        switch (networkType) {
            case 1:
            case 2:
                if (isProxy) {
                    type = NetworkType.CMWAP;
                } else {
                    type = NetworkType.CMNET;
                }
                holder.type = type;
                return;
            case 13:
                if (isProxy) {
                    type = NetworkType.WAP4G;
                } else {
                    type = NetworkType.NET4G;
                }
                holder.type = type;
                return;
            default:
                if (isProxy) {
                    type = NetworkType.UNKNOW_WAP;
                } else {
                    type = NetworkType.UNKNOWN;
                }
                holder.type = type;
                return;
        }
    }

    /**
     * Order matters: 4G is tested before the carriers, so a telecom LTE link yields 5, not 2.
     * Wi-Fi is 3 and anything unmatched is 4. Each check calls getNetworkType again, which can
     * query the system several times while the shared holder stays stale.
     */
    public static int getNetworkCategory(Context context) {
        if (isWifi(context)) {
            return 3;
        }
        if (is4G(context)) {
            return 5;
        }
        if (isChinaTelecom(context)) {
            return 2;
        }
        if (isChinaMobile(context)) {
            return 1;
        }
        return 4;
    }

    public static void refreshNetworkInfo(Context context) {
        // The only method here that replaces the shared holder, so a mobile result from
        // detectNetworkState becomes the cached one.
        networkInfo = getCurrentNetworkInfo(context);
    }
}
