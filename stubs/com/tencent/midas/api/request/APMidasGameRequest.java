/* Stand-in for the Midas billing SDK (com.tencent.midas): a request to buy game coins (saveValue). */
package com.tencent.midas.api.request;

public class APMidasGameRequest extends APMidasBaseRequest {
}
