/*
 * Returns whether a redirect replaced the method and with what value; without a redirect the
 * result stays unsupported and the caller runs its own body.
 */
package com.calvalio.cobbler.patch;

import com.base.autopathbase.ChangeQuickRedirect;

import java.util.Arrays;

/** Entry of every patchable method: asks the class's installed redirect whether it replaces the method. */
public class PatchProxy {

    public static PatchProxyResult proxy(Object[] args, Object current, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (redirect == null) {
            return result;
        }
        Object[] params = args;
        if (!isStatic) {
            // For an instance method the receiver is appended as the last argument, e.g. args [a,
            // b] become [a, b, receiver].
            params = Arrays.copyOf(args, args.length + 1);
            params[args.length] = current;
        }
        // isSupport and accessDispatch both get this key, e.g. instance method 3 gives "false:3".
        String key = isStatic + ":" + methodNumber;
        boolean supported;
        try {
            // A throw from isSupport counts as unsupported; accessDispatch is not guarded.
            supported = redirect.isSupport(key, params);
        } catch (Throwable t) {
            supported = false;
        }
        if (supported) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(key, params);
        }
        return result;
    }
}
