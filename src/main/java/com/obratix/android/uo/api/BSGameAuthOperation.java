/*
 * Runs one request against a list of base URLs, trying them in order from a starting index until
 * one answers. The Execute overloads funnel into the four-argument form. That form copies the list
 * on first use, keeps the caller's list as origin, refreshes the domain fields through initDomain
 * and hands each base to the subclass's doRequest. An HttpException or IOException from doRequest
 * moves on to the next entry by recursion, and once the list is exhausted the failure becomes an
 * ObraTixProxyApiException with code -1, -400 or -500. A base that succeeds after an earlier one
 * failed is moved to the front of origin, and netStatusQueryMap copies the domain fields into a
 * query map.
 */
package com.obratix.android.uo.api;

import com.base.autopathbase.ChangeQuickRedirect;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.UOTrackUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * 请求有关的工具类
 */
public abstract class BSGameAuthOperation<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Defaults Tag to an empty string and Count to 0. Whenever PatchProxy reports a call as
     * supported, its result is returned in place of the method body, and every method in these
     * files follows that pattern.
     */
    public T Execute(int InitDomainIndex, LinkedList<String> DomainList) throws ObraTixProxyApiException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(InitDomainIndex), DomainList}, this,
                changeQuickRedirect, false, 2445, new Class[]{int.class, LinkedList.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        return Execute(InitDomainIndex, DomainList, "", 0);
    }

    public T Execute(int InitDomainIndex, LinkedList<String> DomainList, String Tag) throws ObraTixProxyApiException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(InitDomainIndex), DomainList, Tag}, this,
                changeQuickRedirect, false, 2446, new Class[]{int.class, LinkedList.class, String.class},
                Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        return Execute(InitDomainIndex, DomainList, Tag, 0);
    }

    /**
     * @param InitDomainIndex 初始域名位置
     * @param DomainList      域名列表
     */
    public T Execute(int InitDomainIndex, LinkedList<String> DomainList, String Tag, int Count) throws ObraTixProxyApiException {
        LinkedList<String> wrapLinkedList = DomainList;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(InitDomainIndex), DomainList, Tag,
                new Integer(Count)}, this, changeQuickRedirect, false, 2447,
                new Class[]{int.class, LinkedList.class, String.class, int.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }

        // 首次调用时记录原始域名列表，请求使用其副本
        if (origin == null && DomainList != null) {
            origin = DomainList;
            wrapLinkedList = new LinkedList<String>(DomainList);
        }

        // 初始化domain相关
        initDomain(InitDomainIndex);

        // 执行域名请求
        if (InitDomainIndex < wrapLinkedList.size()) {
            String base = wrapLinkedList.get(InitDomainIndex);


            T response = null;
            try {
                response = doRequest(base);
            } catch (HttpException e) {
                // Another domain remains, so retry with the next index, keeping Tag and Count
                // unchanged.
                if (InitDomainIndex + 1 < wrapLinkedList.size()) {
                    return Execute(InitDomainIndex + 1, wrapLinkedList, Tag, Count);
                } else {
                    int httpCode;
                    try {
                        LogUtils.e("HttpException = " + e.getMessage());
                        // EasyHttpClient.executeForEntity formats status failures as "HTTP
                        // <code>", so "HTTP 503" parses to 503. A message in any other form, or a
                        // null message, lands in the catch and is reported as -400.
                        httpCode = Integer.parseInt(e.getMessage().replace("HTTP ", ""));
                    } catch (Exception ex) {
                        Map<String,String> maps = new HashMap<String, String>();
                        maps.put("errormessage",e.getLocalizedMessage());
                        UOTrackUtil.trackProtocolEvent("protocalClientError",maps);
                        ex.printStackTrace();
                        throw new ObraTixProxyApiException(-400, "请检查网络");
                    }
                    // For example, 502 gives -500 and 404 gives -400.
                    if (httpCode >= 500) {
                        /*
                            HTTP错误码 5xx 对应 -500
                      */
                        Map<String,String> maps = new HashMap<String, String>();
                        maps.put("errormessage",e.getLocalizedMessage());
                        UOTrackUtil.trackProtocolEvent("protocalServerError",maps);
                        throw new ObraTixProxyApiException(-500, "服务端错误");
                    } else {
                        /*
                            其余HTTP错误码对应 -400
                      */
                        Map<String,String> maps = new HashMap<String, String>();
                        maps.put("errormessage",e.getLocalizedMessage());
                        UOTrackUtil.trackProtocolEvent("protocalClientError",maps);
                        throw new ObraTixProxyApiException(-400, "请检查网络");
                    }

                }
            } catch (IOException e) {
                // Transport failures follow the same retry rule; on the last domain they are
                // tracked as no-network and reported as -1.
                if (InitDomainIndex + 1 < wrapLinkedList.size()) {
                    return Execute(InitDomainIndex + 1, wrapLinkedList, Tag, Count);
                } else {
                    UOTrackUtil.trackProtocolEvent("protocalNoNetwork");
                    throw new ObraTixProxyApiException(-1, "请检查网络");
                }
            } catch (ObraTixProxyApiException e) {
                throw e;
            }
            // 这里加入排序，将初始域名重新排序和记录，方便以后接口请求的时候，优先调用。
            if (InitDomainIndex > 0 && origin != null) {
                origin.remove(base);
                origin.addFirst(base);
            }
            return response;
        }

        return null;
    }

    /**
     * The caller's list, kept across calls and reordered in place; both initDomain and the
     * reordering in Execute read it.
     */
    public LinkedList<String> origin; //原始域名列表

    public String original_domain = ""; //原域名
    public String domain = ""; //可用域名
    /**
     * Set to the index of the base being tried, so it is 0 for the first domain.
     */
    public int domain_switch_count = 0; //次数


    public final int HTTP = 7;// http://的位数

    public void initDomain(int InitDomainIndex) {
        if (PatchProxy.proxy(new Object[]{new Integer(InitDomainIndex)}, this, changeQuickRedirect, false, 2448,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        if (InitDomainIndex > 0 && origin != null) {
            original_domain = origin.get(InitDomainIndex - 1).toString().substring(HTTP).toString();
            domain = origin.get(InitDomainIndex).toString().substring(HTTP).toString();
            domain_switch_count = InitDomainIndex;
        } else if (InitDomainIndex == 0 && origin != null && !origin.isEmpty()) {
            domain = origin.get(InitDomainIndex).toString().substring(HTTP).toString();
            domain_switch_count = InitDomainIndex;
        }
    }

    /**
     * Puts the current domain fields under fixed keys, replacing any values already stored there.
     * Call it after Execute so the values reflect the domain last tried.
     */
    public void netStatusQueryMap(Map<String, String> query) {
        if (PatchProxy.proxy(new Object[]{query}, this, changeQuickRedirect, false, 2449, new Class[]{Map.class},
                void.class).isSupported) {
            return;
        }
        query.put("original_domain", original_domain);//原域名
        query.put("domain", domain);//可用域名
        query.put("domain_switch_count", String.valueOf(domain_switch_count));//次数

    }

    /**
     * Implementations throw HttpException or IOException to move on to the next domain. A
     * ObraTixProxyApiException ends the attempt.
     */
    public abstract T doRequest(final String base) throws HttpException, IOException, ObraTixProxyApiException;
}
