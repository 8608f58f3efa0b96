/*
 * Request with type code 1 whose entries are AuthInfo objects: createEntry fills one from the
 * error code and response and stamps it with this request's typeKey, while newEmptyEntry returns
 * an unfilled one.
 */
package com.tencent.ysdk.shell;

import androidx.annotation.NonNull;

public class DefaultRequest extends BaseRequest {

    public DefaultRequest(@NonNull String path, String typeKey, ResponseCallback callback) {
        super(path, typeKey, callback);
    }

    @Override
    public int getTypeCode() {
        return 1;
    }

    @Override
    public AuthInfo createEntry(int errCode, HttpResponse3 data) {
        AuthInfo info = new AuthInfo();
        info.fill(errCode, data);
        info.typeKey = typeKey;
        return info;
    }

    @Override
    public AuthInfo newEmptyEntry() {
        return new AuthInfo();
    }
}
